package com.app.commons;

/**
 * EventBus event telling the screens to refresh; what selects the kind of refresh.
 */
public class ToUIEvent {
    private int what;
    private Object obj;

    public ToUIEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }
}
