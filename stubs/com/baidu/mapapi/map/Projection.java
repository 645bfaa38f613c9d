// Stand-in for the Baidu map SDK's projection: Web Mercator around the map centre, 256 << zoom pixels per world.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256 * Math.pow(2, status.zoom);
    }

    private double x(LatLng p) {
        return (p.longitude + 180) / 360 * worldSize();
    }

    private double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng) - x(status.target) + width / 2.0),
                (int) Math.round(y(latLng) - y(status.target) + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double wx = x(status.target) + point.x - width / 2.0;
        double wy = y(status.target) + point.y - height / 2.0;
        double lng = wx / worldSize() * 360 - 180;
        double lat = 90 - 360 * Math.atan(Math.exp((wy / worldSize() - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }
}
