// Stand-in for the Baidu map SDK's map controller: keeps what it is given and draws no map.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the overlays, map state and location data it is given; an info window's view is placed on the MapView. */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus.Builder().build();
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private View infoWindowView;
    private OnMarkerClickListener markerClickListener;
    OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /** Kept only: no markers are drawn, so none can be clicked. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        overlays.add(marker);
        return marker;
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Applies the change at once, telling the status listener start, change and finish. */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus old = status;
        status = update.applyTo(old);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(old);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public Projection getProjection() {
        return new Projection(status, mapView.getWidth(), mapView.getHeight());
    }

    /** Shows the window's view centred above its point, replacing any window shown before. */
    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        View v = window.view;
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        android.graphics.Point p = getProjection().toScreenLocation(window.position);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = p.x - v.getMeasuredWidth() / 2;
        lp.topMargin = p.y - v.getMeasuredHeight() + window.yOffset;
        mapView.addView(v, lp);
        infoWindowView = v;
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) mapView.removeView(infoWindowView);
        infoWindowView = null;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }
}
