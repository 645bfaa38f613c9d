// Stand-in for the Baidu location SDK's client: there is no location provider behind it, so it never delivers a fix.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** No fix ever comes, so the listener is never called. */
    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
