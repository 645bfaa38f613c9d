// Stand-in for the Baidu map SDK's map overlay: carries the extras the app puts on it.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    private Bundle extraInfo;

    Overlay() {
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
