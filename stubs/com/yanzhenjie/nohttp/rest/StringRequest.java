// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * Body decoded with the charset of its Content-Type, UTF-8 when none is given.
 */
public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    protected String parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        String charset = "UTF-8";
        String type = responseHeaders.getValue("Content-Type");
        if (type != null)
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) charset = part.substring(8).replace("\"", "");
            }
        return new String(responseBody, charset);
    }
}
