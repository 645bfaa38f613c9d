// Stand-in for the Baidu map SDK's marker: what its MarkerOptions gave it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
