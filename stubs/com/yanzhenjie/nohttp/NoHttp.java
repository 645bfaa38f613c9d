// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Entry point: global configuration and factories for requests and queues.
 */
public class NoHttp {
    private static InitializationConfig config;

    /** Keeps the config and, unless the process has one already, a cookie store for all requests. */
    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
        if (CookieHandler.getDefault() == null)
            CookieHandler.setDefault(new CookieManager());
    }

    static InitializationConfig getConfig() {
        if (config == null)
            config = InitializationConfig.newBuilder(null).build();
        return config;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /** A queue running at most threadPoolSize requests at once. */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }
}
