/*
 * Builds the rows of a device detail list from a flat list of components, showing sensor
 * components one per row and control components (erelay and erelay2) two per row. setDatas must
 * run before the list is drawn. It splits the input into a sensor list and a control list, drops
 * cameras and unknown types, computes the row count and asks the list to redraw. getItemViewType
 * and getView then map each position back onto those two lists, with all sensor rows first and
 * control rows after them. Tapping a sensor row opens LineChartActivity, and tapping a control
 * card opens CameraRelayNewActivity for the device id given to the constructor.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.linkdotter.activity.CameraRelayNewActivity;
import com.app.garbelia.activity.LineChartActivity;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Detail_PageAdapter extends BaseAdapter {

    /**
     * Keeps the list last given to setDatas; the row-building code reads only the two split lists
     * below.
     */
    private ArrayList<Components> components;
    /**
     * Sensor components in input order, so position i below its size shows element i. setDatas
     * clears and refills it in place and never replaces the object.
     */
    private ArrayList<Components> components_sensor = new ArrayList<>();
    /**
     * Control components in input order, shown after all sensor rows; elements 2k and 2k+1 share
     * one row.
     */
    private ArrayList<Components> components_control = new ArrayList<>();
    /**
     * Row count computed by setDatas; it stays 0 until setDatas first runs, so the list shows
     * nothing before then.
     */
    private int size;

    DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * Used by formatDF: at least one integer digit and exactly one fraction digit, so 23.46
     * becomes 23.5 and 7 becomes 7.0.
     */
    DecimalFormat df1 = new DecimalFormat("##0.0");
    DecimalFormat df2 = new DecimalFormat("##0");

    private Context mContext;
    LayoutInflater inflater;
    /**
     * Device id from the constructor, sent as the dev_uuid extra to every activity this adapter
     * starts.
     */
    private String devid;

    /**
     * The context inflates rows, shows toasts and starts activities, so it must be able to start
     * activities.
     */
    public Detail_PageAdapter(Context mContext, String devid) {
        this.mContext = mContext;
        this.devid = devid;
        // The inflater is looked up once here and reused for every new row view built in getView.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDatas(List<Components> list) {
        // The cast needs an ArrayList or null; a null list passes the cast and leaves both split
        // lists empty with a row count of 0.
        components = (ArrayList<Components>) list;

        // Both lists are cleared first, so each call replaces the previous data instead of adding
        // to it.
        components_control.clear();
        components_sensor.clear();

        if(list!=null){
            for (int i =0;i<list.size();i++){
                Components c = list.get(i);
                // Null entries are skipped; each non-null entry needs a non-null dev type for the
                // checks below.
                if(c==null){
                    continue;
                }
                // Routing is by exact string match: erelay and erelay2 go to the control list,
                // cameraip is dropped, the listed reading types go to the sensor list, and any
                // other type is dropped as well.
                if (c.getDev_type().equals(DeviceType.erelay) || c.getDev_type().equals(DeviceType.erelay2)) {
                    components_control.add(c);
                } else if (c.getDev_type().equals(DeviceType.cameraip)) {
                    // cameras are not listed here
                } else if (c.getDev_type().equals("humidity-temperature") || c.getDev_type().equals("illumination")
                        || c.getDev_type().equals("sunshine-duration")
                        || c.getDev_type().equals("co2") || c.getDev_type().equals("soil-th") || c.getDev_type().equals("soil-t-single")
                        || c.getDev_type().equals("soil-ec") || c.getDev_type().equals("soil-ph")
                        || c.getDev_type().equals("water-ec") || c.getDev_type().equals("water-ph")
                        || c.getDev_type().equals("water-t")|| c.getDev_type().equals(DeviceType.smoke)
                        || c.getDev_type().equals("atmosphere")||c.getDev_type().equals("wind-speed")
                        || c.getDev_type().equals("wind-direction") || c.getDev_type().equals("rain-snow")
                        || c.getDev_type().equals("rainfall")
                        || c.getDev_type().equals("solar-radiation")||c.getDev_type().equals("dissolved-oxygen-ph")
                        ||c.getDev_type().equals("dissolved-oxygen-single")) {
                    // Sensors keep their input order, which becomes the order of their rows.
                    components_sensor.add(c);
                }
            }
        }

        // Sensors take one row each, and controls take one row per pair, rounded up. For 3 sensors
        // and 5 controls: 5 / 2 = 2, plus 3, plus 1 for the odd control, gives 6 rows.
        if (components_control.size() % 2 == 0) {
            size = components_control.size() / 2 + components_sensor.size();
        } else {
            size = components_control.size() / 2 + components_sensor.size() + 1;
        }

        // Makes the attached list call getCount and getView again against the new lists.
        notifyDataSetChanged();
    }

    /** The sensor components of the last setDatas, in list order. */
    public List<Components> getSensors() {
        // Returns the live list itself, so a later setDatas call clears and refills what the
        // caller holds.
        return components_sensor;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int i) {
        // No item objects are exposed; rows read their components from the split lists by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; nothing in this class reads item ids.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // The list requires item types from 0 to this count minus 1, and getItemViewType returns 1
        // and 2, so the count must be at least 3.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions below the sensor count are sensor rows (type 1), and every later position is a
        // control row (type 2). With 3 sensors, positions 0 to 2 give 1, and 3 onward give 2.
        if (position < components_sensor.size()) {
            return 1;
        }

        return 2;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // Type 1 rows are inflated from fragment_list_item and type 2 rows from
        // fragment_list_item1. The list recycles views only within one type, so each tag cast
        // below finds the matching holder.
        if (getItemViewType(i) == 1) {
            final ViewHolder1 holder1;
            // A new view has its child views looked up once and cached in a holder stored as the
            // tag, so recycled views skip the findViewById calls.
            if (convertView == null) {
                holder1 = new ViewHolder1();

                // Inflated with no parent, so the layout root's layout parameters are not resolved
                // against the list.
                convertView = inflater.inflate(R.layout.fragment_list_item, null);
                holder1.img_tx = (ImageView) convertView.findViewById(R.id.img_tx);
                holder1.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder1.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder1.tv_sn = (TextView) convertView.findViewById(R.id.tv_sn);
                holder1.img_action = (ImageView) convertView.findViewById(R.id.img_action);
                holder1.img_state = (ImageView) convertView.findViewById(R.id.img_state);
                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) convertView.getTag();
            }

            // Always true for type 1 positions; it keeps the get below from reading past the
            // sensor list.
            if(i<components_sensor.size()){

                final Components comp = components_sensor.get(i);

                if(comp==null){
                    return convertView;
                }

                //dev_name or dev_alias
                if (comp.getDev_alias() != null && !comp.getDev_alias().equals("") && !comp.getDev_alias().equals("undefined")) {
                    // The alias is used unless it is null, empty or the literal text undefined;
                    // otherwise the device name is shown.
                    holder1.tv_title.setText(comp.getDev_alias());
                } else {
                    holder1.tv_title.setText(comp.getDev_name());
                }

                // One try wraps every type branch, so an exception such as a null online state is
                // printed and skipped. The sn text and click listener below are still set.
                try {
                    // Each branch sets the icon, then compares the online state with the exact
                    // text online. A match shows the reading in the online color with the online
                    // badge, and any other value shows the fixed offline text in the offline color
                    // with the offline badge.
                    if (comp.getDev_type().equals("humidity-temperature")) {

                        holder1.img_tx.setImageResource(R.drawable.temperature_humidity);

                        if(comp.getOnline_state().equals("online")){

                            // formatDF rounds each part to one decimal. For example, temperature
                            // 21.36 and humidity 55 show as 21.4 ℃ followed by 55.0 %RH.
                            holder1.tv_number.setText(formatDF(comp.getAir_temperature())+" ℃     "+formatDF(comp.getAir_humidity())+" %RH");
                            holder1.img_state.setImageResource(R.drawable.bg_online);
                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            // The offline text replaces the reading entirely, so no earlier value
                            // from a recycled row stays visible.
                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    } else if (comp.getDev_type().equals("illumination")) {

                        holder1.img_tx.setImageResource(R.drawable.illumination);

                        if(comp.getOnline_state().equals("online")){

                            // parseDouble keeps Java's double text form, so 120 shows as 120.0
                            // Lux, and an unparsable value shows two spaces before the unit.
                            holder1.tv_number.setText(parseDouble(comp.getLux()) + " Lux");
                            holder1.img_state.setImageResource(R.drawable.bg_online);
                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    } else if (comp.getDev_type().equals("sunshine-duration")) {

                        holder1.img_tx.setImageResource(R.drawable.illumination);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(parseDouble(comp.getSunshine_duration()) + " min");
                            holder1.img_state.setImageResource(R.drawable.bg_online);
                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    } else if (comp.getDev_type().equals("co2")) {

                        holder1.img_tx.setImageResource(R.drawable.alarm_co2);

                        if(comp.getOnline_state().equals("online")){

                            // parseInt accepts whole numbers only, so 450 shows as 450 ppm, while
                            // 450.5 fails and shows two spaces before ppm.
                            holder1.tv_number.setText(parseInt(comp.getCo2_ppm()) + " ppm");
                            holder1.img_state.setImageResource(R.drawable.bg_online);
                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }else if (comp.getDev_type().equals("co")) {

                        holder1.img_tx.setImageResource(R.drawable.alarm_co);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(parseInt(comp.getCo_ppm()) + " ppm");
                            holder1.img_state.setImageResource(R.drawable.bg_online);
                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }  else if (comp.getDev_type().equals("soil-t-single")) {

                        holder1.img_tx.setImageResource(R.drawable.soil_t);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getSoil_t_single())+" ℃");
                            holder1.img_state.setImageResource(R.drawable.bg_online);
                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }  else if (comp.getDev_type().equals("soil-th")) {

                        holder1.img_tx.setImageResource(R.drawable.temperature_humidity);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getSoil_temperature())+" ℃     "+formatDF(comp.getSoil_humidity())+" %RH");
                            holder1.img_state.setImageResource(R.drawable.bg_online);
                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }  else if (comp.getDev_type().equals("soil-ec")) {

                        holder1.img_tx.setImageResource(R.drawable.soil_ec);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getSoil_ec())+" mS/cm");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }  else if (comp.getDev_type().equals("soil-ph")) {//土壤ph

                        holder1.img_tx.setImageResource(R.drawable.soil_ph);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getSoil_ph())+" PH");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }  else if (comp.getDev_type().equals("water-ec")) {

                        holder1.img_tx.setImageResource(R.drawable.water_ec);

                        if(comp.getOnline_state().equals("online")){

                            // The water-ec row shows the temperature first and the conductivity
                            // second, both rounded by formatDF.
                            holder1.tv_number.setText(formatDF(comp.getWater_ec_temperature())+" ℃     "+formatDF(comp.getWater_ec())+" mS/cm");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }  else if (comp.getDev_type().equals("water-ph")) {// 水 ph

                        holder1.img_tx.setImageResource(R.drawable.water_ph);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getWater_ph())+" PH");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }  else if (comp.getDev_type().equals("water-t")) {

                        holder1.img_tx.setImageResource(R.drawable.water_t);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getWater_t())+" ℃");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    } else if (comp.getDev_type().equals("dissolved-oxygen-ph")) {

                        holder1.img_tx.setImageResource(R.drawable.oxygen);

                        if(comp.getOnline_state().equals("online")){

                            // Dissolved oxygen comes first in mg/L and its pH second, each rounded
                            // to one decimal.
                            holder1.tv_number.setText(formatDF(comp.getDissolved_oxygen())+" mg/L     "+formatDF(comp.getDissolved_oxygen_ph())+" PH");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }else if (comp.getDev_type().equals("dissolved-oxygen-single")) {

                        holder1.img_tx.setImageResource(R.drawable.oxygen);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getDissolved_oxygen_single())+" mg/L     ");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }else if (comp.getDev_type().equals("atmosphere")) {

                        holder1.img_tx.setImageResource(R.drawable.atmosphere_icon);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getAtmosphere())+" kPa");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }else if (comp.getDev_type().equals("wind-speed")) {

                        holder1.img_tx.setImageResource(R.drawable.wind_speed_icon);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getWind_speed())+" m/s");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }else if (comp.getDev_type().equals("wind-direction")) {

                        holder1.img_tx.setImageResource(R.drawable.wind_direction_icon);

                        if(comp.getOnline_state().equals("online")){

                            // Wind direction and rain-snow are shown as their toString text with
                            // no unit. A null value throws, is caught below, and leaves tv_number
                            // as it was.
                            holder1.tv_number.setText(comp.getWind_direction().toString());
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }else if (comp.getDev_type().equals("rain-snow")) {

                        holder1.img_tx.setImageResource(R.drawable.rain_snow_icon);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(comp.getRain_snow().toString());
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }else if (comp.getDev_type().equals("rainfall")) {

                        holder1.img_tx.setImageResource(R.drawable.rainfall);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getRainfall())+" mm");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }else if (comp.getDev_type().equals("solar-radiation")) {

                        holder1.img_tx.setImageResource(R.drawable.solar_radiation_icon);

                        if(comp.getOnline_state().equals("online")){

                            holder1.tv_number.setText(formatDF(comp.getSolar_radiation())+" W/㎡");
                            holder1.img_state.setImageResource(R.drawable.bg_online);

                            holder1.tv_number.setTextColor(0xff00a1e9);
                        }else{

                            holder1.tv_number.setText("离线");
                            holder1.img_state.setImageResource(R.drawable.bg_unonline);
                            holder1.tv_number.setTextColor(0xffff3b30);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The sn line and arrow are set after the try, so they are filled even when a
                // branch above threw.
                holder1.tv_sn.setText("sn:" + comp.getSn());


                holder1.img_action.setImageResource(R.drawable.arrow);

                // A new listener is bound on every call and captures this row's component, so a
                // recycled view opens the sensor it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                            // These two types have no chart; a toast is shown instead of opening
                            // LineChartActivity.
                            if ((comp.getDev_type().equals("rain-snow")) ||(comp.getDev_type().equals("wind-direction")) ) {

                                Toast.makeText(mContext,"没有历史记录",Toast.LENGTH_LONG).show();

                            } else {

                                Bundle bundle = new Bundle();
                                Intent intent = null;

                                intent = new Intent(mContext, LineChartActivity.class);
                                // LineChartActivity receives the sensor sn and the device id as
                                // the sn and dev_uuid extras.
                                bundle.putString("sn", comp.getSn());
                                bundle.putString("dev_uuid", devid);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }

                    }
                });

            }

        } else {
            // Control rows hold two cards; the holder caches both cards' views so either can be
            // filled or hidden.
            final ViewHolder2 holder2;
            if (convertView == null) {
                holder2 = new ViewHolder2();
                convertView = inflater.inflate(R.layout.fragment_list_item1, null);
                holder2.linear_lay2 = (LinearLayout) convertView.findViewById(R.id.linear_lay2);
                holder2.cardView2 = (CardView) convertView.findViewById(R.id.cardView2);
                holder2.linear_lay1 = (LinearLayout) convertView.findViewById(R.id.linear_lay1);

                holder2.control1 = (TextView) convertView.findViewById(R.id.control1);
                holder2.control2 = (TextView) convertView.findViewById(R.id.control2);

                holder2.state1 = (TextView) convertView.findViewById(R.id.state1);
                holder2.state2 = (TextView) convertView.findViewById(R.id.state2);

                holder2.sn1 = (TextView) convertView.findViewById(R.id.sn1);
                holder2.sn2 = (TextView) convertView.findViewById(R.id.sn2);

                holder2.img1 = (ImageView) convertView.findViewById(R.id.img1);
                holder2.img2 = (ImageView) convertView.findViewById(R.id.img2);

                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
            }

            // True only for the last relay row when the relay count is odd, for example 5
            // relays and 3 sensors at position 5 give (5 - 3) * 2 + 1 = 5. The second card is
            // then hidden, and shown again on every other row.
            if (((i - components_sensor.size()) * 2 + 1) == components_control.size()) {
                holder2.linear_lay2.setVisibility(View.INVISIBLE);
                holder2.cardView2.setVisibility(View.INVISIBLE);
            } else {
                holder2.linear_lay2.setVisibility(View.VISIBLE);
                holder2.cardView2.setVisibility(View.VISIBLE);
            }

            final Components comp1;
            final Components comp2;
            // Index of the first control in this row. With 3 sensors, position 3 gives 0, position
            // 4 gives 2 and position 5 gives 4.
            int p = (i - components_sensor.size()) * 2;

            // Here only the first card is filled. The second card's views keep whatever a recycled
            // row left in them and stay hidden by the INVISIBLE state set above.
            if (p + 1 == components_control.size()) {
                comp1 = components_control.get(p);

                //dev_name or dev_alias
                if (comp1.getDev_alias() != null && !comp1.getDev_alias().equals("") && !comp1.getDev_alias().equals("undefined")) {
                    holder2.control1.setText(comp1.getDev_alias());
                } else {
                    holder2.control1.setText(comp1.getDev_name());
                }


                // Control state is shown as text plus badge: the exact text online gives the
                // online label, color and badge, and any other value gives the offline ones.
                if (comp1.getOnline_state().equals("online")) {
                    holder2.state1.setText("在线");
                    holder2.state1.setTextColor(0xff00a1e9);
                    holder2.img1.setImageResource(R.drawable.bg_online);
                } else {
                    holder2.state1.setText("离线");
                    holder2.state1.setTextColor(0xffff3b30);
                    holder2.img1.setImageResource(R.drawable.bg_unonline);
                }

                holder2.sn1.setText("sn:"+comp1.getSn());
            }else{
                comp1 = components_control.get(p);
                // Both indices are in range. p is at most the last index because the row count
                // rounds the pairs up, and p + 1 differs from the size here, so it is at most the
                // last index too.
                comp2 = components_control.get(p + 1);

                if(comp1!=null){

                    //dev_name or dev_alias
                    if (comp1.getDev_alias() != null && !comp1.getDev_alias().equals("") && !comp1.getDev_alias().equals("undefined")) {
                        holder2.control1.setText(comp1.getDev_alias());
                    } else {
                        holder2.control1.setText(comp1.getDev_name());
                    }

                    //dev_name or dev_alias
                    if (comp2.getDev_alias() != null && !comp2.getDev_alias().equals("") && !comp2.getDev_alias().equals("undefined")) {
                        holder2.control2.setText(comp2.getDev_alias());
                    } else {
                        holder2.control2.setText(comp2.getDev_name());
                    }

                    // Each card's state is worked out on its own, so one online and one offline
                    // control can share a row.
                    if (comp1.getOnline_state().equals("online")) {
                        holder2.state1.setText("在线");
                        holder2.state1.setTextColor(0xff00a1e9);
                        holder2.img1.setImageResource(R.drawable.bg_online);
                    } else {
                        holder2.state1.setText("离线");
                        holder2.state1.setTextColor(0xffff3b30);
                        holder2.img1.setImageResource(R.drawable.bg_unonline);
                    }

                    if (comp2.getOnline_state().equals("online")) {
                        holder2.state2.setText("在线");
                        holder2.state2.setTextColor(0xff00a1e9);
                        holder2.img2.setImageResource(R.drawable.bg_online);
                    } else {
                        holder2.state2.setText("离线");
                        holder2.state2.setTextColor(0xffff3b30);
                        holder2.img2.setImageResource(R.drawable.bg_unonline);
                    }

                    holder2.sn1.setText("sn:"+comp1.getSn());
                    holder2.sn2.setText("sn:"+comp2.getSn());
                }
            }

            // Both card containers open CameraRelayNewActivity with only the device id, so either
            // card leads to the same screen whichever control it shows.
            holder2.linear_lay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,CameraRelayNewActivity.class);
                    intent.putExtra("dev_uuid", devid);
                    mContext.startActivity(intent);
                }
            });

            holder2.linear_lay2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,CameraRelayNewActivity.class);
                    intent.putExtra("dev_uuid", devid);
                    mContext.startActivity(intent);
                }
            });

        }

        // Both row types return here, apart from the early return for a null sensor above.
        return convertView;
    }

    /**
     * Child views of a sensor row, cached on the row view's tag so recycled rows reuse them.
     */
    class ViewHolder1 {
        ImageView img_tx, img_action, img_state;
        TextView tv_title, tv_number, tv_sn;
    }

    /**
     * Child views of a control row. The 1 fields belong to the first card and the 2 fields to the
     * second, which is hidden on an odd last row.
     */
    class ViewHolder2 {

        CardView cardView2;
        LinearLayout linear_lay2,linear_lay1;
        ImageView img1, img2;
        TextView sn1, sn2;
        TextView control1, control2;
        TextView state1, state2;
    }

    /**
     * Returns src rounded to one decimal by df1, or two spaces when src is null or not a number,
     * so a bad reading leaves a blank before the unit instead of failing the row.
     */
    private String formatDF(String src){
        String str = "  ";
        try {
            str = df1.format(Double.parseDouble(src));
        }catch (Exception e){
            e.printStackTrace();
        }
        return str;
    }

    /**
     * No rounding here: 3.14159 stays 3.14159 and 5 becomes 5.0, while null or non-numeric text
     * gives two spaces.
     */
    private String parseDouble(String src){
        String str = "  ";
        try {
            str =  Double.parseDouble(src)+"";
        }catch (Exception e){
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Whole-number text only: 450 stays 450, while 450.0, an empty string or null give two spaces.
     */
    private String parseInt(String src){
        String str = "  ";
        try {
            str =  Integer.parseInt(src)+"";
        }catch (Exception e){
            e.printStackTrace();
        }
        return str;
    }

}
