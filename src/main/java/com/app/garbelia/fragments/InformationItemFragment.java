/*
 * Shows the user's own gates and the gates they manage as markers on a Baidu map, with a
 * toggleable list of the same entries over it. When the page becomes visible, onResume starts
 * location updates and calls getInfo, which clears the list and fetches the user's own gates. Only
 * when that request finishes does it fetch the managed gates through getDevicesOfAdmin. Both JSON
 * parsers add Location entries to mLocations, and refreshMap puts a marker on the map for each
 * one. Tapping a marker or a list row opens an info window through showHint. isFirstLoc is shared
 * between the location listener and refreshMap and decides when the camera recentres.
 */
package com.app.garbelia.fragments;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.adds.SortList;
import com.app.adds.StringUtil;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.Plant;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.TAUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.garbelia.shed.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class InformationItemFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Registered with mLocClient in initBaiduMap; it receives a fix about once a second while the
     * client runs.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Set true and then cleared again inside refreshMap, so once markers have been added the
     * listener's first-fix recentring no longer runs.
     */
    boolean isFirstLoc = true;// 是否首次定位
    MapView mMapView;
    BaiduMap mBaiduMap;
    LocationClient mLocClient;
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    private SimpleAdapter<Location> adapter;
    private ListView listView;
    private TextView tit;
    private LatLng myLatLng;
    private Plant mPlant = new Plant();
    /**
     * One list shared by the adapter, both parsers and the sorts; each entry also holds its map
     * marker, so list rows can open the same info window as the marker.
     */
    private ArrayList<Location> mLocations = new ArrayList<Location>();
    private SortList<Location> sortList;
    private Button toSelB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.information_item_lay, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before getInfo can run from onResume, because both request callbacks sort with
        // it.
        sortList = new SortList<Location>();
        initViews();
        // initViews must run first, because initBaiduMap reads mMapView and the touch listener
        // uses listView.
        initBaiduMap();
    }

    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap
                .setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        showHint(marker);
                        // Returning true marks the tap as handled by this listener.
                        return true;
                    }

                });

        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                // Any touch on the map closes an open list and removes the window dim that onClick
                // added.
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    setBackgroundAlpha(0.0f);
                }
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                lastZoom = mapStatus.zoom;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The info window is placed a fixed number of screen pixels above the marker, so
                // its geographic offset changes with zoom; it is shown again after a zoom so that
                // it stays in the same place on screen.
                if (mapStatus.zoom != lastZoom && lastMark != null) showHint(lastMark);
            }
        });
        //定位初始化
        mLocClient = new LocationClient(parentActivity);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 1000 ms, in Baidu's bd09ll latitude and longitude.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * The marker last passed to showHint; it is kept so the window can be rebuilt after a zoom. It
     * stays null until the first tap.
     */
    Marker lastMark;
    float lastZoom;

    private void showHint(Marker marker) {
        lastMark = marker;
        // Both keys are put into the marker's extra Bundle by refreshMap, so this only works for
        // markers that refreshMap added.
        String t = marker.getExtraInfo().getString("info");
        boolean isOwner = marker.getExtraInfo().getBoolean("isOwner");
        TextView textView = new TextView(parentActivity);
        textView.setBackgroundColor(0xFF000000);
        textView.setPadding(Dp2Px(30), Dp2Px(20), Dp2Px(30), Dp2Px(20));
        textView.setTextColor(0xFFFFFFFF);
        if (isOwner) {
            textView.setText(t);
        } else {
            // Entries the user does not own get the "(管理)" tag, which StringUtil.formatHtml
            // applies in orange.
            textView.setText(StringUtil.formatHtml(t, "(管理)", 0xFFF08300));
        }
        LatLng latLng = marker.getPosition();
        // The marker position is turned into a screen point, moved up by Dp2Px(100) pixels and
        // turned back into map coordinates, so the window's anchor sits above the marker icon.
        Point p = mBaiduMap.getProjection().toScreenLocation(latLng);
        p.y -= Dp2Px(100);
        LatLng ll = mBaiduMap.getProjection().fromScreenLocation(p);
        final InfoWindow mInfoWindow = new InfoWindow(textView, ll, 0);
        // The map shows one info window at a time, so this replaces any window that is already
        // open.
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    private void initViews() {
        tit = (TextView) getView().findViewById(R.id.title_txt);
        tit.setText("地图");
        mMapView = (MapView) getView().findViewById(R.id.bmapView);
        listView = (ListView) getView().findViewById(R.id.listview);
        // Rows use the smartgate_lay layout and draw the shared mLocations list.
        adapter = new SimpleAdapter<Location>(parentActivity, mLocations) {
            @Override
            public void updateUI(SimpleViewHolder holder, int position, final Location data) {
                final String latS = data.getLat();
                final String lngS = data.getLng();
                TextView nameTV = (TextView) holder.getItemView(R.id.nameTV);
                TextView snTV = (TextView) holder.getItemView(R.id.snTV);
                if (data.isOwner()) {
                    nameTV.setText(data.getInfo());
                } else {
                    nameTV.setText(StringUtil.formatHtml(data.getInfo(), "(管理)", 0xFFF08300));
                }
                snTV.setText(data.getSn());
                holder.getItemView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Coordinates are kept as strings; they are parsed here with 0 as the
                        // default argument.
                        double la = TAUtils.parseStrToDouble(latS, 0);
                        double ln = TAUtils.parseStrToDouble(lngS, 0);
                        LatLng latLng = new LatLng(la, ln);
                        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                                new MapStatus.Builder().target(latLng).zoom(18).build());
                        mBaiduMap.animateMapStatus(u);
                        listView.setVisibility(View.GONE);
                        setBackgroundAlpha(0f);
                        Overlay overlay = data.getOverlay();
                        // The overlay is null until refreshMap has run for this entry. The cast
                        // holds because refreshMap adds MarkerOptions.
                        if (overlay != null) showHint((Marker) overlay);
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.smartgate_lay;
            }
        };
        listView.setAdapter(adapter);
        toSelB = (Button) getView().findViewById(R.id.tosomesg);
        toSelB.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tosomesg:
                // Toggles the list, and dims the window behind it to 0.5 while the list is open.
                if (listView.getVisibility() != View.VISIBLE) {
                    listView.setVisibility(View.VISIBLE);
                    setBackgroundAlpha(0.5f);
                } else {
                    listView.setVisibility(View.GONE);
                    setBackgroundAlpha(0f);
                }
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // onPause runs before super.setUserVisibleHint changes the hint, so getUserVisibleHint is
        // still true and the map and location client really pause.
        if (!isVisibleToUser) {
            onPause();
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Resumes only if the fragment is already resumed; otherwise the normal onResume handles
        // it when it arrives.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The hint check limits pausing to the page the user is looking at. Clearing the map
        // removes every marker and info window, and the next onResume rebuilds them with getInfo.
        if (getUserVisibleHint()) {
            if (mMapView != null) mMapView.onPause();
            if (mLocClient != null) mLocClient.stop();
            if (mBaiduMap != null) mBaiduMap.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // This runs after initViews, which has set mMapView. The restart is guarded because
            // onPause stops the client.
            mMapView.onResume();
            if (mLocClient != null && !mLocClient.isStarted()) mLocClient.start();
            // Each resume reloads both gate lists from the server.
            getInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();

        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();

        mMapView.onDestroy();
        // Setting this to null makes the location listener drop any fix that arrives after
        // destruction.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The accuracy circle uses the fix radius; the heading is fixed at 100 degrees.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix after isFirstLoc is set moves the camera: it pans to the user,
            // then animates to zoom 5 centred there. myLatLng is stored for zoomMap.
            if (isFirstLoc) {
                isFirstLoc = false;
                myLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());

                MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory
                        .newLatLng(myLatLng);

                mBaiduMap.animateMapStatus(mapstatusupdate);
                //当前放大倍数
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().target(myLatLng).zoom(5).build());
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    public void getInfo() {
        // Emptying the list and redrawing it first avoids showing stale rows while the two
        // requests run.
        mLocations.clear();
        adapter.notifyDataSetChanged();
        MyNoHttp.getUserInfo(parentActivity, new MySimpleResult<String>(parentActivity) {
            @Override
            public void onStart(int what) {
                // The wait dialog opened here stays up through both requests and is closed in
                // getDevicesOfAdmin's onFinish.
                parentActivity.showWaitDialog("地图加载中");
                super.onStart(what);
            }

            @Override
            public void onSucceed(int what, String info) {
                super.onSucceed(what, info);
                jsonInfo(info);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // Runs whether or not the request succeeded, and starts the managed-gates request
                // only after this one ends, so the second load always follows the first.
                sortList.Sort(mLocations, "getInfo", null);
                adapter.notifyDataSetChanged();
                getDevicesOfAdmin();
            }
        });
    }

    public void getDevicesOfAdmin() {
        MyNoHttp.getDevicesOfAdmin(parentActivity, new MySimpleResult<String>(parentActivity) {
            @Override
            public void onSucceed(int what, String info) {
                super.onSucceed(what, info);
                jsonInfo2(info);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // Closes the dialog opened by getInfo's onStart.
                parentActivity.dismissWaitDialog();
                sortList.Sort(mLocations, "getInfo", null);
                // Sorts by the getInfo key first, then by isOwner with "desc", which orders owned
                // gates against managed ones.
                sortList.Sort(mLocations, "isOwner", "desc");
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void jsonInfo(String info) {
        if (info != null) {
            // A null response leaves the list as it is; otherwise it is emptied again before the
            // owned gates are added.
            mLocations.clear();
            try {
                JSONObject all = new JSONObject(info);
                JSONObject msg = all.optJSONObject("msg");
                JSONArray array = null;
                // Expects {"msg":{"smartgates":[...]}}. If msg or smartgates is missing, nothing
                // is added and the map is not zoomed.
                if (msg != null && msg.has("smartgates"))
                    array = msg.getJSONArray("smartgates");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        ShedInfo s = new Gson().fromJson(array.optJSONObject(i).toString(), ShedInfo.class);
                        Location location = new Location();
                        location.setLat(s.getSmartgate().getLat());
                        location.setLng(s.getSmartgate().getLng());
                        // The alias is the display name unless it is null, empty or the literal
                        // "undefined"; in those cases dev_name is used. For example, an alias of
                        // "undefined" shows the dev_name.
                        if (s.getSmartgate().getDev_alias() == null
                                || s.getSmartgate().getDev_alias().equals("undefined")
                                || s.getSmartgate().getDev_alias().equals("")) {
                            location.setInfo(s.getSmartgate().getDev_name());
                        } else {
                            location.setInfo(s.getSmartgate().getDev_alias());
                        }
                        location.setSn(s.getSmartgate().getSn());
                        // Entries from this response are the user's own gates: they get the owner
                        // icon and no "(管理)" tag.
                        location.setOwner(true);
                        mLocations.add(location);
                        refreshMap(location);
                    }
                    // Runs once after every marker is added, so the overview at zoom 5 replaces
                    // the pan refreshMap made to the last marker.
                    zoomMap();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response leaves the entries added before the error in the list and
                // on the map, and shows a toast.
                parentActivity.showToast("返回数据格式有误");
            }
        }
    }

    public void jsonInfo2(String info) {
        try {
            JSONObject json = null;
            json = new JSONObject(info);
            // Unlike jsonInfo, this response has "result" and "smartgates" at the top level. Any
            // other result adds nothing.
            if (json.optString("result").equals("OK")) {
                JSONArray array = null;
                array = json.optJSONArray("smartgates");
                // If "smartgates" is missing, optJSONArray gives null, the length call throws, and
                // the catch below swallows it, so no managed gates appear.
                for (int i = 0; i < array.length(); i++) {
                    ShedInfo s = new Gson().fromJson(array.optJSONObject(i).toString(), ShedInfo.class);
                    Location location = new Location();
                    location.setLat(s.getSmartgate().getLat());
                    location.setLng(s.getSmartgate().getLng());
                    if (s.getSmartgate().getDev_alias() == null
                            || s.getSmartgate().getDev_alias().equals("undefined")
                            || s.getSmartgate().getDev_alias().equals("")) {
                        location.setInfo(s.getSmartgate().getDev_name());
                    } else {
                        location.setInfo(s.getSmartgate().getDev_alias());
                    }
                    location.setSn(s.getSmartgate().getSn());
                    // Entries from this response are managed, not owned, so they get the admin
                    // icon and the "(管理)" tag.
                    location.setOwner(false);
                    mLocations.add(location);
                    refreshMap(location);
                }
                zoomMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshMap(Location location) {
        // The flag is set and then tested straight away, so every call pans to its new marker and
        // leaves isFirstLoc false.
        isFirstLoc = true;
        // 定义Maker坐标点
        double la = TAUtils.parseStrToDouble(location.getLat(), 0);
        double ln = TAUtils.parseStrToDouble(location.getLng(), 0);

        LatLng point = new LatLng(la, ln);
        BitmapDescriptor bitmap;
        // Owned and managed gates use different marker images.
        if (location.isOwner()) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_admin);
        }
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).title(location.getInfo());
        // showHint reads back this Bundle to build the info window text, so the keys must match on
        // both sides.
        Bundle bundle = new Bundle();
        bundle.putString("info", location.getInfo());
        bundle.putBoolean("isOwner", location.isOwner());
        // 在地图上添加Marker，并显示
        Overlay overlay = mBaiduMap.addOverlay(option);
        overlay.setExtraInfo(bundle);
        // Stores the marker on the entry so a list row click can open the same info window.
        location.setOverlay(overlay);

        // 将地图移动到新加的Marker
        if (isFirstLoc) {
            isFirstLoc = false;
            MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory
                    .newLatLng(point);
            mBaiduMap.animateMapStatus(mapstatusupdate);
        }
    }

    private void zoomMap() {
        //当前放大倍数
        MapStatusUpdate u = myLatLng == null ? MapStatusUpdateFactory.zoomTo(5) : MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(myLatLng).zoom(5).build());
        mBaiduMap.animateMapStatus(u);
    }

    private void toSomeLoc(int position) {
        // Throws if position is outside mLocations. It centres on that entry at zoom 5.
        Location location = mLocations.get(position);
        double la = TAUtils.parseStrToDouble(location.getLat(), 0);
        double ln = TAUtils.parseStrToDouble(location.getLng(), 0);
        LatLng l = new LatLng(la, ln);
        //当前放大倍数
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(l).zoom(5).build());
        mBaiduMap.animateMapStatus(u);
    }

    public void setBackgroundAlpha(float bgAplpha) {
        WindowManager.LayoutParams lp = parentActivity.getWindow().getAttributes();
        // Sets how dark the area behind the window becomes: 0.5 while the list is open, 0 when it
        // is closed. The dim flag stays on, so a value of 0 is what removes the effect.
        lp.dimAmount = bgAplpha;
        parentActivity.getWindow().setAttributes(lp);
        parentActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public int Dp2Px(float dp) {
        final float scale = parentActivity.getResources().getDisplayMetrics().density;
        // Multiplies by the screen density and divides by 3, then truncates. For example, 30 dp at
        // density 3.0 gives 30 px, and at density 2.0 gives 20 px.
        return (int) (dp * scale / 3f);
    }

    /**
     * A gate as shown on the map and in the list. Coordinates stay as the strings received and are
     * parsed each time they are used.
     */
    public class Location {
        private String lat;
        private String lng;
        private String info;
        private String sn;
        private boolean isOwner;
        private Overlay overlay;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public boolean isOwner() {
            return isOwner;
        }

        public void setOwner(boolean owner) {
            isOwner = owner;
        }

        public void setOverlay(Overlay overlay) {
            this.overlay = overlay;
        }

        public Overlay getOverlay() {
            return overlay;
        }
    }

}
