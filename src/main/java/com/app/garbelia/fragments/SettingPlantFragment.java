/*
 * Shows and edits one device's settings: its contact name, phone number and planting area, its LED
 * display text or, for the "weather-station" type, its location with longitude and latitude, and
 * lets the user delete the device. onCreate posts message 0x3E8 to mHandler. While shedInfo is
 * still null, the handler calls getDeviceInfo, whose success stores the result and posts the same
 * message again so the fields get filled. Every group of fields starts read-only. Its edit icon
 * makes the fields editable and shows a save button, and the save handler sends a MyNoHttp request
 * whose success callback makes the group read-only again. The LED text is fetched separately from
 * onCreateView and its input is limited by AdnNameLengthFilter.
 */
package com.app.garbelia.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adds.DeviceBean;
import com.app.adds.StringUtil;
import com.app.garbelia.AppManager;
import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.ShedInfo;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.garbelia.shed.R;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPlantFragment extends BaseFragment  implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the device id; the same key with "type" appended
     * holds the device type.
     */
    public static final String ARGS_PAGE = "SettingPlantFragment";
    private Button delB;
    private Context mContext;
    private ImageView editIV;
    private Button saveB;
    private EditText nameTV, numTV, plantTV;
    private TextView editLintTV;

    /**
     * Compared with DeviceBean.getSn in onCreate and passed to every MyNoHttp request made here.
     */
    private String devUuid;
    private String name,num,area;
    private String ledString;
    /**
     * Stays null until getDeviceInfo succeeds. The handler uses it to choose between filling the
     * fields and fetching, and the delete button does nothing while it is null.
     */
    private ShedInfo shedInfo = null;
    private AlarmDialog alarmDialog;
    private EditText ledTV;
    private ImageView ledEditIV;
    private TextView ledEditLintTV;
    private Button ledSaveB;

    private EditText localET;
    private EditText lngET;
    private EditText latET;
    private Button localSaveB;
    private ImageView localIV;
    private TextView localLintTV;
    private String type;
    private CardView ledCV;
    private CardView localCV;
    private boolean isBelong=true;//是否有删除权限

    /**
     * Both values travel in the arguments Bundle and are read back in onCreate. A non-null devUuid
     * is expected there, because onCreate calls equals on it.
     */
    public static SettingPlantFragment newInstance(String devUuid,String type){
        Bundle args = new Bundle();
        args.putString(ARGS_PAGE, devUuid);
        args.putString(ARGS_PAGE+"type", type);
        SettingPlantFragment fragment = new SettingPlantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        devUuid = getArguments().getString(ARGS_PAGE);
        type = getArguments().getString(ARGS_PAGE+"type");

        //判断管理员是否有删除的权限
        for(DeviceBean deviceBean:AppManager.getShedList()){
            // The first shed whose serial matches decides the delete permission. If no shed
            // matches, isBelong keeps its default of true.
            if(devUuid.equals(deviceBean.getSn())) {
                isBelong=deviceBean.isBelong();
                break;
            }
        }


        // The handler runs this message later. At this point shedInfo is still null, so the first
        // run starts getDeviceInfo.
        mHandler.sendEmptyMessage(0x3E8);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_setting_tab2,container,false);
        delB = (Button) view.findViewById(R.id.del);
        delB.setOnClickListener(this);
        nameTV = (EditText) view.findViewById(R.id.nameTV);
        numTV = (EditText) view.findViewById(R.id.numTV);
        plantTV = (EditText) view.findViewById(R.id.plantTV);
        editIV = (ImageView) view.findViewById(R.id.editIV);
        editIV.setOnClickListener(this);

        editLintTV = (TextView) view.findViewById(R.id.editLintTV);
        ledTV = (EditText) view.findViewById(R.id.ledTV);
        ledEditIV = (ImageView) view.findViewById(R.id.ledEditIV);
        ledSaveB = (Button) view.findViewById(R.id.ledSaveB);
        ledEditLintTV = (TextView) view.findViewById(R.id.ledEditLintTV);

        //大棚联系人不能修改-----------------------------
        nameTV.setBackgroundResource(R.drawable.translucent);
        // Disabling both focus flags keeps the contact fields from being edited until editIV is
        // tapped.
        nameTV.setFocusable(false);
        nameTV.setFocusableInTouchMode(false);
        numTV.setBackgroundResource(R.drawable.translucent);
        numTV.setFocusable(false);
        numTV.setFocusableInTouchMode(false);
        plantTV.setBackgroundResource(R.drawable.translucent);
        plantTV.setFocusable(false);
        plantTV.setFocusableInTouchMode(false);
        saveB = (Button) view.findViewById(R.id.saveB);
        saveB.setOnClickListener(this);
        //-------------------------------

        ledTV.setBackgroundResource(R.drawable.translucent);
        ledTV.setFocusable(false);
        ledTV.setFocusableInTouchMode(false);
        ledEditIV.setOnClickListener(this);
        ledSaveB.setOnClickListener(this);

        // Caps the LED text at 32 units, where one unit is half of bytes plus characters (see
        // AdnNameLengthFilter).
        ledTV.setFilters(new InputFilter[]{new AdnNameLengthFilter()});

        ledCV = (CardView) view.findViewById(R.id.ledCV);
        localCV = (CardView) view.findViewById(R.id.localCV);
        // Only the "weather-station" type swaps the LED card for the location card. For any other
        // type, or a null type, both cards keep the visibility set in the layout.
        if(type!=null&&type.equals("weather-station")){
            ledCV.setVisibility(View.GONE);
            localCV.setVisibility(View.VISIBLE);
        }

        localET = (EditText) view.findViewById(R.id.localET);
        localET.setBackgroundResource(R.drawable.translucent);
        localET.setFocusable(false);
        localET.setFocusableInTouchMode(false);

        lngET = (EditText) view.findViewById(R.id.lngET);
        lngET.setBackgroundResource(R.drawable.translucent);
        lngET.setFocusable(false);
        lngET.setFocusableInTouchMode(false);

        latET = (EditText) view.findViewById(R.id.latET);
        latET.setBackgroundResource(R.drawable.translucent);
        latET.setFocusable(false);
        latET.setFocusableInTouchMode(false);

        localSaveB = (Button) view.findViewById(R.id.localSaveB);
        localLintTV = (TextView) view.findViewById(R.id.localLintTV);
        localIV = (ImageView) view.findViewById(R.id.localIV);
        localIV.setOnClickListener(this);
        localSaveB.setOnClickListener(this);

        // Loads the LED text right after the view exists, independently of the shedInfo fetch.
        getLedString();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.del:
                // Deletion is considered only after device info has loaded, because getCameraSum
                // reads shedInfo's components.
                if(shedInfo!=null){

                    // Bound cameras block deletion outright, whatever isBelong says. The dialog
                    // asks the user to unbind all cameras first.
                    if(getCameraSum() > 0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("系统提醒");
                        builder.setMessage("尚有绑定的摄像头，请先全部解绑！");
                        builder.setPositiveButton("确定", null);
                        builder.create().show();
                    }else  if(isBelong){
                        // The delete request is sent only from the confirm dialog's right-button
                        // callback, after the user confirms deleting the host.
                        getAlarmDialog().typeWithAlarmTowButton().setMessage("是否确定删除该主机").setAlarmCallBack(new AlarmSimpleCallBack(){
                            @Override
                            public boolean rightClick(int which) {
                                super.rightClick(which);
                                deleteSmartGate();
                                return true;
                            }
                        }).show();
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("系统提醒");
                        builder.setMessage("管理员无权限删除大棚！");
                        builder.setPositiveButton("确定", null);
                        builder.create().show();
                    }



                }
                break;
            case R.id.editIV:
                // Switches the three contact fields to the editable background, focuses the name
                // field and swaps the edit icon for the save button.
                nameTV.setBackgroundResource(R.drawable.edittext_bg2);
                nameTV.setFocusableInTouchMode(true);
                nameTV.setFocusable(true);
                nameTV.requestFocus();
                numTV.setBackgroundResource(R.drawable.edittext_bg2);
                numTV.setFocusableInTouchMode(true);
                numTV.setFocusable(true);
                plantTV.setBackgroundResource(R.drawable.edittext_bg2);
                plantTV.setFocusableInTouchMode(true);
                plantTV.setFocusable(true);
                saveB.setVisibility(View.VISIBLE);
                editLintTV.setText("保存修改");
                editIV.setVisibility(View.INVISIBLE);
                break;
            case R.id.saveB://修改大棚联系人

                name=nameTV.getText().toString();
                num=numTV.getText().toString();
                area=plantTV.getText().toString();

                // Checks the fields in order name, phone, area and reports only the first empty
                // one. updateSmartGate runs only when all three are non-empty, and it reads the
                // name, num and area fields set just above.
                if(name==null||name.length()<1){
                    Toast.makeText(mContext, "联系人不能为空",Toast.LENGTH_SHORT).show();
                }else if(num==null||num.length()<1){
                    Toast.makeText(mContext, "联系电话不能为空",Toast.LENGTH_SHORT).show();
                }else if(area==null||area.length()<1){
                    Toast.makeText(mContext, "种植面积不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    updateSmartGate();
                }

                break;
            case R.id.ledEditIV:
                ledTV.setBackgroundResource(R.drawable.edittext_bg2);
                ledTV.setFocusableInTouchMode(true);
                ledTV.setFocusable(true);
                ledTV.requestFocus();
                ledSaveB.setVisibility(View.VISIBLE);
                ledEditLintTV.setText("保存修改");
                ledEditIV.setVisibility(View.INVISIBLE);
                break;
            case R.id.ledSaveB://保存Led显示内容

                // Unlike the contact and location saves, an empty LED text is not rejected and is
                // sent as is.
                ledString=ledTV.getText().toString();
                if(ledString==null){
                    ledString="";
                }
                setLedString();
                break;
            case R.id.localIV:

                // Each requestFocus below moves focus, so after the three calls latET holds it.
                localET.setBackgroundResource(R.drawable.edittext_bg2);
                localET.setFocusableInTouchMode(true);
                localET.setFocusable(true);
                localET.requestFocus();

                lngET.setBackgroundResource(R.drawable.edittext_bg2);
                lngET.setFocusableInTouchMode(true);
                lngET.setFocusable(true);
                lngET.requestFocus();

                latET.setBackgroundResource(R.drawable.edittext_bg2);
                latET.setFocusableInTouchMode(true);
                latET.setFocusable(true);
                latET.requestFocus();

                localSaveB.setVisibility(View.VISIBLE);
                localLintTV.setText("保存修改");
                localIV.setVisibility(View.INVISIBLE);
                break;
            case R.id.localSaveB://修改位置

                // The parse results start at 0 and are replaced only by a successful parse. For
                // example, "116.4" becomes 116.4f. "abc" makes Float.valueOf throw, which shows
                // the invalid-longitude toast and returns before any request.
                float lng = 0,lat=0;
                String locationString=localET.getText().toString();
                String lngString=lngET.getText().toString();
                String latString=latET.getText().toString();

                if(locationString==null||locationString.length()<1){
                    showToast("位置不能为空");
                    return;
                }
                if(lngString==null||lngString.length()<1){
                    showToast("经度不能为空");
                    return;
                }else{
                    try{
                        lng=Float.valueOf(lngString);
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("请填写正确的经度");
                        return;
                    }
                }
                // Latitude is checked only after longitude has passed, so the user sees one
                // problem at a time.
                if(latString==null||latString.length()<1){
                    showToast("纬度不能为空");
                    return;
                }else{
                    try{
                        lat=Float.valueOf(latString);
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("请填写正确的纬度");
                        return;
                    }
                }
                setLocalString(locationString,lng,lat);
                break;

        }
    }

    /**
     * Message 0x3E8 is the only code handled, and it is sent both from onCreate and after a
     * successful device-info fetch.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0x3E8:
                    if(shedInfo!=null){
                        try {
                            // If any getter throws, for example when getSmartgate returns null,
                            // the exception is logged. Fields set before it keep their new text
                            // and the later ones are left as they were.
                            nameTV.setText(StringUtil.isEmpty(shedInfo.getSmartgate().getContact_name(),""));
                            numTV.setText(StringUtil.isEmpty(shedInfo.getSmartgate().getContact_number(),""));
                            plantTV.setText(StringUtil.isEmpty(shedInfo.getSmartgate().getArea(),""));
                            shedInfo.getSmartgate().getDev_name();
                            localET.setText(StringUtil.isEmpty(shedInfo.getSmartgate().getDev_location(),""));
                            lngET.setText(StringUtil.isEmpty(shedInfo.getSmartgate().getLng(),""));
                            latET.setText(StringUtil.isEmpty(shedInfo.getSmartgate().getLat(),""));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        getDeviceInfo();
                    }
                    break;
            }
        };
    };

    public void getDeviceInfo(){
        // On success the shed info is stored in MyUser and in this fragment before the refresh
        // message is posted, so the handler then takes the fill branch instead of fetching again.
        MyNoHttp.getDeviceInfo(parentActivity,devUuid, new MySimpleResult<ShedInfo>(parentActivity){
            @Override
            public void onSucceed(int what, ShedInfo bean) {
                super.onSucceed(what, bean);
                MyUser.getInstance().updateShedInfo(bean);
                shedInfo = bean;
                mHandler.sendEmptyMessage(0x3E8);
            }
        });
    }

    /**
     * Creates one AlarmDialog on first use and reuses it for later delete confirmations.
     */
    private AlarmDialog getAlarmDialog() {
        if(alarmDialog==null) {
            alarmDialog = new AlarmDialog(parentActivity);
        }
        return alarmDialog;
    }

    private void deleteSmartGate(){
        // The response is parsed as JSON. A body that isn't JSON shows the bad-data-format toast.
        MyNoHttp.deleteSmargate(parentActivity,devUuid, new MySimpleResult<String>(parentActivity){
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    JSONObject object= new JSONObject(response);
                    String code=object.optString("result","");
                    // Deletion success is read from the "result" field equal to "OK", not from the
                    // "code" field the other requests use.
                    if(code.equals("OK")){
                        parentActivity.showToast("删除成功");
                        Intent intent = new Intent(parentActivity, HomeActivity.class);
                        parentActivity.startActivity(intent);
                        // After a successful delete, HomeActivity is started and the device is
                        // removed from MyUser's shed info.
                        MyUser.getInstance().removeShedInfo(devUuid);
                    }else{
                        parentActivity.showToast(object.optString("msg","删除失败"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    parentActivity.showToast("返回数据格式有误");
                }
            }
        });
    }


    /**
     * 修改大棚联系人信息
     */
    private void updateSmartGate(){
        // Sends the name, num and area values captured in onClick. The fields stay editable until
        // the server answers with code "1".
        MyNoHttp.updateSmartGates(parentActivity,devUuid,name,num,area, new MySimpleResult<String>(parentActivity){
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    JSONObject object= new JSONObject(response);
                    String code=object.optString("code","");
                    // On code "1" the contact group goes back to read-only. Any other code shows
                    // the server's msg, or a save-failed message, and leaves the fields editable
                    // so the user can retry.
                    if(code.equals("1")){
                        nameTV.setBackgroundResource(R.drawable.translucent);
                        nameTV.setFocusable(false);
                        nameTV.setFocusableInTouchMode(false);
                        numTV.setBackgroundResource(R.drawable.translucent);
                        numTV.setFocusable(false);
                        numTV.setFocusableInTouchMode(false);
                        plantTV.setBackgroundResource(R.drawable.translucent);
                        plantTV.setFocusable(false);
                        plantTV.setFocusableInTouchMode(false);
                        editIV.setVisibility(View.VISIBLE);
                        saveB.setVisibility(View.GONE);
                        editLintTV.setText("点击修改");
                    }else{
                        parentActivity.showToast(object.optString("msg","保存失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    parentActivity.showToast("返回数据格式有误");
                }
            }
        });
    }

    private void getLedString(){
        MyNoHttp.getLedString(parentActivity, devUuid, new MySimpleResult<String>(parentActivity){
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    JSONObject object= new JSONObject(response);
                    String code=object.optString("code","");
                    if(code.equals("1")){
                        // Only a code "1" response updates the LED field. Other codes and JSON
                        // errors leave the text empty, with no toast.
                        String  data=object.optJSONObject("data").optString("led_content","");
                        if(data!=null){
                            ledTV.setText(data);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the ledString captured in onClick. Success restores the read-only LED state and
     * failures keep it editable.
     */
    private void setLedString(){
        MyNoHttp.setLedString(parentActivity, devUuid, ledString, new MySimpleResult<String>(parentActivity){

            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    JSONObject object= new JSONObject(response);
                    String code=object.optString("code","");
                    if(code.equals("1")){
                        ledTV.setBackgroundResource(R.drawable.translucent);
                        ledTV.setFocusable(false);
                        ledTV.setFocusableInTouchMode(false);
                        ledEditIV.setVisibility(View.VISIBLE);
                        ledSaveB.setVisibility(View.GONE);
                        ledEditLintTV.setText("点击修改");
                    }else if(code.equals("12056")){
                        parentActivity.showToast(object.optString("msg","设置失败:字符长度超出限度！"));
                    }else{
                        parentActivity.showToast(object.optString("msg","设置失败"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    parentActivity.showToast("设置失败");
                }
            }
        });
    }

    /**
     * lng and lat have already passed the checks in onClick. On success all three location fields
     * become read-only again.
     */
    private void setLocalString(String locationString,float lng, float lat){

        MyNoHttp.setLocalString(parentActivity, devUuid, locationString, lng, lat, new MySimpleResult<String>(parentActivity){
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    JSONObject object= new JSONObject(response);
                    String code=object.optString("code","");
                    if(code.equals("1")){
                        localET.setBackgroundResource(R.drawable.translucent);
                        localET.setFocusable(false);
                        localET.setFocusableInTouchMode(false);

                        lngET.setBackgroundResource(R.drawable.translucent);
                        lngET.setFocusable(false);
                        lngET.setFocusableInTouchMode(false);

                        latET.setBackgroundResource(R.drawable.translucent);
                        latET.setFocusable(false);
                        latET.setFocusableInTouchMode(false);

                        localIV.setVisibility(View.VISIBLE);
                        localSaveB.setVisibility(View.GONE);
                        localLintTV.setText("点击修改");
                    }else if(code.equals("12056")){
                        parentActivity.showToast(object.optString("msg","设置失败:字符长度超出限度！"));
                    }else{
                        parentActivity.showToast(object.optString("msg","设置失败"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    parentActivity.showToast("设置失败");
                }
            }
        });
    }
    /**
     * 判断摄像头个数
     */
    private int getCameraSum() {
        // Counts the components whose dev_type equals DeviceType.cameraip. Any non-zero count
        // blocks deletion in onClick.
        int sum = 0;
        for (Components bean : shedInfo.getComponents()) {
            if (bean.getDev_type().equals(DeviceType.cameraip)) {
                sum++;
            }

        }
        return sum;
    }

    /**
     * Measures text as (bytes in the default charset + characters) / 2, computed for the whole
     * string. With UTF-8, "ab中" has 5 bytes and 3 characters, so it counts (5+3)/2 = 4.
     */
    class AdnNameLengthFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            //按(字节数+字符数)/2计算长度，英文算1个，中文算2个，总长不超过32
            String dests = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
            // The kept text is dest with the replaced range [dstart, dend) removed, so replacing a
            // selection frees its space before the new input is counted.
            int destCount = (dests.getBytes(Charset.defaultCharset()).length + dests.length()) / 2;

            String sourcestr = source.toString();
            // Returning null accepts the input unchanged. For example, 28 units kept plus "ab" (2)
            // gives 30, which is at most 32.
            if ((sourcestr.getBytes(Charset.defaultCharset()).length + sourcestr.length()) / 2 + destCount <= 32)
                return null;
            // When the kept text already uses all 32 units, any insertion is rejected by returning
            // an empty string.
            if (destCount == 32)
                return "";

            //从末尾逐个去掉输入字符，直到长度不超限
            int sourceLength = source.length();
            // Trims the input one character at a time from the end. For example, with 30 units
            // kept, "中文" counts 4 (34 is too much), and "中" counts 2 (32 fits), so "中" is
            // returned.
            CharSequence result = source;
            for (int i = 0; i < sourceLength; i++) {
                result = result.subSequence(0, result.length() - 1);
                String resultstr = result.toString();
                if ((resultstr.getBytes(Charset.defaultCharset()).length + resultstr.length()) / 2 + destCount <= 32)
                    return result;
            }

            // Reached only if even one character of the input doesn't fit, so the whole insertion
            // is dropped.
            return "";
        }

    }
}
