// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.ssl;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SSLUtils {
    /** The platform's socket factory, checking certificates against the system trust store. */
    public static SSLSocketFactory defaultSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
