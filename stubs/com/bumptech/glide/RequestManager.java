// Stand-in for Glide 3's RequestManager: load(model) makes a request for a file path, a content:/file: Uri or an http(s) URL.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public GenericRequestBuilder load(String model) {
        return new GenericRequestBuilder(context, model);
    }
}
