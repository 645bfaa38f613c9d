/*
 * A single-select device list whose selection is one serial, `selSN`, rather than a flag in each
 * map. A row is checked when its "sn" equals `selSN`. Tapping the checked row clears the selection
 * to "", and tapping any other row selects it. The refresh then unchecks the row that was checked
 * before. `setOwnSN` sets both fields, so the own serial starts out selected.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelia.shed.R;

import java.util.List;
import java.util.Map;

/**
 * 自定义适配器
 * 继承BaseAdapter
 */
public class SelOneListViewAdapter extends BaseAdapter {

    /**
     * Only stored and returned. Tapping rows changes `selSN` but never this field.
     */
    private String ownSN = "";
    private String selSN = "";
    private Context mContext;
    private LayoutInflater mInflater;
    //填充数据的list
    private List<Map<String,String>> mData;
    public  SelOneListViewAdapter(Context context, List<Map<String,String>> data){
        mContext = context;
        mInflater = LayoutInflater.from(context); //初始化动态布局映射
        mData = data;
    }

    public String getOwnSN() {
        return ownSN;
    }

    /**
     * Also overwrites `selSN`. Calling this after `setSelSN` discards that earlier selection, so
     * call order matters.
     */
    public void setOwnSN(String ownSN) {
        this.ownSN = ownSN;
        this.selSN=ownSN;
    }

    public String getSelSN() {
        return selSN;
    }

    /**
     * Does not refresh, so `notifyDataSetChanged` is needed for rows already on screen to show the
     * new selection.
     */
    public void setSelSN(String selSN) {
        this.selSN = selSN;
    }

    /** * 有多少个item？ */
    @Override
    public int getCount() {
        return mData.size();
    }

    /** * 获取指定的item *  */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /** * 指定item的id */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /** * 每个item的视图内容 */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) { // 如果视图为空
            holder = new ViewHolder(); // 实例化holder对象
            convertView = mInflater.inflate(R.layout.mylistview_item, null); // 填充视图(设置视图xml，映射到该类处理，然后将视图实例化传给convertView)

            holder.snTV = (TextView) convertView.findViewById(R.id.snTV); // 实例化视图数据元素
            holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV); // 实例化视图数据元素
            holder.item = (LinearLayout) convertView.findViewById(R.id.item); // 实例化视图数据元素
            holder.selCB = (CheckBox) convertView.findViewById(R.id.selCB);

            convertView.setTag(holder);
            //如果holder为空（还没被初始化）,进入if,将该视图实例化给holder,再为其绑定一些数据，方便以后取出来复用
        } else {
            holder = (ViewHolder) convertView.getTag(); //取出holder对象，复用视图
        }

        holder.snTV.setText("sn:"+mData.get(position).get("sn"));
        holder.nameTV.setText(mData.get(position).get("name"));
        // Every map needs a non-null "sn". If two rows share a serial, both are checked together.
        if (mData.get(position).get("sn").equals(selSN)) {
            holder.selCB.setChecked(true);
        } else {
            holder.selCB.setChecked(false);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with `selSN` "A", tapping row "A" gives "", and tapping row "B"
                // gives "B".
                if (mData.get(position).get("sn").equals(selSN)) {
                    selSN = "";
                } else {
                    selSN = mData.get(position).get("sn");
                }

                // The previously checked row is a different view, so every row must be rebound to
                // clear its checkbox.
                notifyDataSetChanged();
            }
        });


        return convertView; //返回该视图
    }

    /** * 列表项的视图元素 */
    public final class ViewHolder {
        public TextView snTV;
        public TextView nameTV;
        public CheckBox selCB;
        public LinearLayout item;
    }

}
