/*
 * Shows safety-strategy levels as list rows. Each row comes from one map whose keys are the levels
 * "1" to "9" as strings and whose values are `SafeItem` entries. For each level present, `getView`
 * nests a view from `addView1`. That method in turn adds one view per `SafeDevice` through
 * `addView2`, which looks up display data in `nameMap` by serial. `setMap` replaces the whole list
 * with at most one map. When delete mode is on, tapping a row opens a confirm dialog whose
 * callback removes that row and refreshes the list.
 */
package com.app.garbelia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commons.strategy.SafeDevice;
import com.app.commons.strategy.SafeItem;
import com.app.farmwork.dialog.ItemDelSingleDialog;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.linkdotter.dialog.AlarmDialog;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SafeAdapter extends BaseAdapter {

    private LayoutInflater mInflater; // 动态布局映射
    private BaseActivity activity;
    /**
     * Read when a row is tapped, not when it is bound, so `setDel` takes effect on the next tap
     * without rebuilding any views.
     */
    private boolean isDel=false;

    private List<Map<String,SafeItem>> safeList;
    /**
     * Keyed by device serial. A `SafeDevice` whose serial has no entry here is drawn with the
     * unknown icon and "--" texts.
     */
    private Map<String,Components> nameMap;
    private ItemDelSingleDialog itemDelDialog;
    private AlarmDialog alarmDialog;

    /**
     * The list is kept by reference, so rows removed in delete mode are also removed from the
     * caller's list.
     */
    public SafeAdapter(BaseActivity activity, List<Map<String,SafeItem>> safeList, Map<String,Components> nameMap) {
        this.activity=activity;
        mInflater=LayoutInflater.from(activity); // 初始化动态布局映射

        this.safeList=safeList;
        this.nameMap=nameMap;
        itemDelDialog = new ItemDelSingleDialog(activity, R.style.ItemdelDialog);
    }

    /**
     * Starts with an empty list, so no rows appear until `setMap` is called.
     */
    public SafeAdapter(BaseActivity activity, Map<String,Components> nameMap) {
        this.activity=activity;
        mInflater=LayoutInflater.from(activity); // 初始化动态布局映射

        this.safeList=new ArrayList<Map<String,SafeItem>>();
        this.nameMap=nameMap;
        itemDelDialog = new ItemDelSingleDialog(activity, R.style.ItemdelDialog);
    }

    public void setDel(boolean isdel){
        isDel=isdel;
    }

    /**
     * Clearing first means the list holds only the latest map. An empty map leaves zero rows
     * rather than one blank row. A map with keys "1" and "3" gives one row holding two level
     * views.
     */
    public void setMap(Map<String,SafeItem> map)
    {
        this.safeList.clear();
        if(map.size()>0){
            this.safeList.add(map);
        }
        notifyDataSetChanged();
    }

    /** * 有多少个item？ */
    @Override
    public int getCount() {
        return safeList.size();
    }

    /** * 获取指定的item */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /** * 指定item的id */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Two view types are declared, but `getItemViewType` returns 0 for every position, so all rows
     * share one recycling pool.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /** * 每个item的视图内容 */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only one layout is inflated here, so every recycled view carries a `ViewHolder` tag.
        if (convertView == null) { // 如果视图为空
            holder=new ViewHolder(); // 实例化holder对象
            convertView=mInflater.inflate(R.layout.task_safe_item, null); // 填充视图(设置视图xml，映射到该类处理，然后将视图实例化传给convertView)
            holder.allLin=(LinearLayout) convertView.findViewById(R.id.allLin); // 实例化视图数据元素
            convertView.setTag(holder);//初始化一个视图（一个item），当没有视图时初始化一个
        } else {
            holder=(ViewHolder) convertView.getTag(); // 取出holder对象，复用视图 如果已经有视图了,直接找到该视图的holder对象
        }

        // One params object is created per bind and shared by every nested level and device view
        // added during that bind.
        LinearLayout.LayoutParams oPm = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A position past the end of the list returns the view unchanged.
        if(position<safeList.size()) {
            Map<String, SafeItem> getmap=safeList.get(position);

            // A recycled row still holds the level views of its previous data. Without this clear,
            // levels would pile up on each rebind.
            holder.allLin.removeAllViews();
            // 按安全级别1~9依次添加
            for(int i=1;i<10;i++){
                // Keys are looked up as "1" through "9". Any other key, such as "0" or "10", is
                // never shown, and null values are skipped.
                if(getmap.containsKey(i+"")){
                    SafeItem item=getmap.get(i+"");
                    if(item!=null){
                        holder.allLin.addView(addView1(item,oPm,i));
                    }
                }
            }

            // Setting the listener on every bind replaces the previous one, so the captured
            // `position` always matches the row's current data.
            holder.allLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When delete mode is off, a tap does nothing.
                    if(isDel){
                        itemDelDialog.show(view);
                        // The callback is replaced on each tap, so confirming removes the row that
                        // was tapped most recently.
                        itemDelDialog.setDialogOnclick(new ItemDelSingleDialog.ItemDelOnclickInterface() {
                            @Override
                            public void itemDelOnclick() {
                                itemDelDialog.dismiss();
                                // Removes by the captured index. The refresh then rebinds
                                // everything, so later rows move up and take new positions.
                                safeList.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
        return convertView; // 返回该视图
    }

    private View addView1(SafeItem item,LinearLayout.LayoutParams oPm,int priority){
        View convertView=mInflater.inflate(R.layout.task_safe_item_1,null); // 填充视图(设置视图xml，映射到该类处理，然后将视图实例化传给convertView)
        convertView.setLayoutParams(oPm);

        TextView priorityTV=(TextView) convertView.findViewById(R.id.priorityTV); // 实例化视图数据元素
        TextView hintTV=(TextView) convertView.findViewById(R.id.hintTV); // 实例化视图数据元素
        LinearLayout itemLin=(LinearLayout) convertView.findViewById(R.id.itemLin); // 实例化视图数据元素

        // The level label comes from the loop index passed in, not from the item itself.
        priorityTV.setText("安全级别："+priority);
        // Level 1 always gets the red hint whatever its condition. For other levels, "and" gets
        // the orange hint and any other condition value gets the blue one. For example, level 3
        // with "and" is shown in 0xffd2691e.
        if(priority==1){
            hintTV.setText("* 只有更高级(2~9级)的安全策略条件被满足时，本级控制器才能达到相应状态");
            hintTV.setTextColor(0xfffe4343);
        }else if(item.getCondition().equals("and")){
            hintTV.setText("* 同时满足以下条件，上一级控制器才能达到相应状态");
            hintTV.setTextColor(0xffd2691e);
        }else{
            hintTV.setText("* 只要满足一个以下条件，上一级控制器就能达到相应状态");
            hintTV.setTextColor(0xff2554bd);
        }


        List<SafeDevice> metaList=item.getMeta_list();
        // A null device list leaves the level header with no device rows under it.
        if(metaList!=null){
            for(SafeDevice safedev:metaList){
                itemLin.addView(addView2(safedev,oPm));
            }
        }

        return convertView;
    }

    private View addView2(SafeDevice safedev,LinearLayout.LayoutParams oPm){
        View convertView=mInflater.inflate(R.layout.task_safe_item_2,null); // 填充视图(设置视图xml，映射到该类处理，然后将视图实例化传给convertView)
        convertView.setLayoutParams(oPm);

        // These defaults stay in place when the serial is not found in `nameMap`.
        int iconRes=R.drawable.unknown;
        String namestr="--";
        String aliasstr="--";
        String actionstr="--";

        if(nameMap.containsKey(safedev.getSn())){
            Components dev=nameMap.get(safedev.getSn());
            iconRes=DeviceType.getIcon(dev.getDev_type(),dev.getDev_extend_type());
            namestr=dev.getDev_alias();
            aliasstr=DeviceType.getName(dev.getDev_type(),dev.getDev_extend_type());
            // The action text is built from the device type and the status stored in the strategy
            // entry, not from the device's live state.
            actionstr=DeviceType.getActionName(dev.getDev_type(),safedev.getStatus());
        }

        ImageView iconIV=(ImageView) convertView.findViewById(R.id.iconIV); // 实例化视图数据元素
        TextView nameTV=(TextView) convertView.findViewById(R.id.nameTV); // 实例化视图数据元素
        TextView aliasTV=(TextView) convertView.findViewById(R.id.textTV); // 实例化视图数据元素
        TextView snTV=(TextView) convertView.findViewById(R.id.snTV); // 实例化视图数据元素
        TextView action1TV=(TextView) convertView.findViewById(R.id.action1TV); // 实例化视图数据元素

        iconIV.setImageResource(iconRes);
        nameTV.setText(namestr);
        aliasTV.setText(aliasstr);
        snTV.setText(safedev.getSn());
        action1TV.setText(actionstr);

        return convertView;
    }

    /** * 列表项的视图元素 */
    public final class ViewHolder {
        public LinearLayout allLin;
    }
}
