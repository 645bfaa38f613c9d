/*
 * Builds the list rows for the components of one relay group. Row count comes from the group's
 * component list, while each row's data comes from the group's component infos at the same index.
 * Rows whose device type equals `DeviceType.erelay` use a layout with one state image and one
 * action image. Every other type uses a layout with forward, stop and back images. A recycled view
 * is kept only if its tag holds the holder class of the same branch, so a row is never bound to a
 * view inflated for the other kind. `getItem` and `getItemId` return placeholders, so callers
 * cannot fetch data by position.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adds.GetImage;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.RelayGroupBean;
import com.garbelia.shed.R;

/**
 * 设备列表数据
 */
public class RelayGroupItemAdapter extends BaseAdapter {

    // 填充数据的分组
    private RelayGroupBean relayGroup;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The group is held by reference, so the row count and row contents are read from it again on
     * every `getCount` and `getView` call.
     */
    public RelayGroupItemAdapter(Context context, RelayGroupBean relayGroup) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context); // 初始化动态布局映射

        this.relayGroup=relayGroup;
    }

    @Override
    public int getCount() { // 此方法返回要显示的数据的条数
        // `getView` indexes `getComponentInfos()` with the same position, so that list must have
        // at least as many entries as `getComponents()`, or binding a row fails.
        return relayGroup.getComponents().size();
    }

    @Override
    public Object getItem(int position) { // 此适配器不需要按索引取数据
        return null;
    }

    @Override
    public long getItemId(int position) { // 此适配器不使用数据的id
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) { // 关键的一个方法，为适配器指定要显示到哪个布局文件上，并填充字段，并返回视图

        // Looking up the row's status first fills the group's component infos from MyUser.
        relayGroup.getStatus(relayGroup.getComponents().get(index).getComponentSN());
        Components comp=relayGroup.getComponentInfos().get(index);

        // The layout is chosen per item from its device type. Any type other than `erelay` gets
        // the three-button layout.
        if(comp.getDev_type().equals(DeviceType.erelay))
        {
            ViewHolder holder; // 声明一个ViewHolder的对象
            // `getViewTypeCount` is not overridden, so the list can hand back a view made by the
            // other branch. The `instanceof` test rejects that view, and any view with no tag, and
            // inflates a new one.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) { // 如果视图为空
                holder=new ViewHolder(); // 实例化holder对象
                // Inflating with a null root means the layout params declared on the XML root are
                // not applied here.
                convertView = mInflater.inflate(R.layout.relay_group_item, null); // 填充视图(设置视图xml，映射到该类处理，然后将视图实例化传给convertView)
                holder.nameTV=(TextView) convertView.findViewById(R.id.nameTV); // 实例化视图数据元素
                holder.snTV=(TextView) convertView.findViewById(R.id.snTV); // 实例化视图数据元素
                holder.stateTV=(TextView) convertView.findViewById(R.id.stateTV); // 实例化视图数据元素
                holder.icoIV=(ImageView) convertView.findViewById(R.id.adminImg); // 实例化视图数据元素
                holder.onlineIV=(ImageView) convertView.findViewById(R.id.img1); // 实例化视图数据元素
                holder.stateIV=(ImageView) convertView.findViewById(R.id.erelay_status); // 实例化视图数据元素
                holder.actionIV=(ImageView) convertView.findViewById(R.id.button_open); // 实例化视图数据元素
                holder.ownerTV=(TextView) convertView.findViewById(R.id.ownerTV); // 实例化视图数据元素
                holder.adminTV=(TextView) convertView.findViewById(R.id.adminTV); // 实例化视图数据元素
                convertView.setTag(holder);//初始化一个视图（一个item），当没有视图时初始化一个
            } else {
                holder = (ViewHolder) convertView.getTag(); // 取出holder对象，复用视图 如果已经有视图了,直接找到该视图的holder对象
            }

            // The alias is shown unless it is null, empty or the literal text "undefined". For
            // example, an alias of "" falls back to `getDev_name()`.
            if(comp.getDev_alias()!=null&&!comp.getDev_alias().equals("undefined")&&!comp.getDev_alias().equals("")){
                holder.nameTV.setText(comp.getDev_alias());
            }else{
                holder.nameTV.setText(comp.getDev_name());
            }
            holder.snTV.setText(comp.getSn());
            holder.icoIV.setImageResource(DeviceType.getComponentIcon(comp.getDev_type(),comp.getDev_extend_type(),"1"));
            holder.onlineIV.setImageResource(GetImage.getOnlineImage(comp.getOnline_state()));
            // The state image and the action image are both derived from the same status value, so
            // they always change together.
            holder.stateIV.setImageResource(GetImage.getErelayStatusImage(comp.getStatus()));
            holder.actionIV.setImageResource(GetImage.getErelayActionImage(comp.getStatus()));
            holder.stateTV.setText(relayGroup.getStatus(comp.getSn()));
            holder.ownerTV.setText(relayGroup.getOwnerSmartgate(comp.getOwner()));
            // Both branches must set visibility, because a recycled view keeps whatever visibility
            // its previous row left on `adminTV`.
            if(relayGroup.isOwner(comp.getOwner())){//说明是超级管理员
                holder.adminTV.setVisibility(View.GONE);
            }else{
                holder.adminTV.setVisibility(View.VISIBLE);
            }

            return convertView;
        }else{
            ViewHolder2 holder; // 声明一个ViewHolder的对象
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder2)) { // 如果视图为空
                holder=new ViewHolder2(); // 实例化holder对象
                convertView = mInflater.inflate(R.layout.relay_group_item2, null); // 填充视图(设置视图xml，映射到该类处理，然后将视图实例化传给convertView)
                holder.nameTV=(TextView) convertView.findViewById(R.id.nameTV); // 实例化视图数据元素
                holder.snTV=(TextView) convertView.findViewById(R.id.snTV); // 实例化视图数据元素
                holder.stateTV=(TextView) convertView.findViewById(R.id.stateTV); // 实例化视图数据元素
                holder.icoIV=(ImageView) convertView.findViewById(R.id.adminImg); // 实例化视图数据元素
                holder.onlineIV=(ImageView) convertView.findViewById(R.id.img1); // 实例化视图数据元素
                holder.forwardIV=(ImageView) convertView.findViewById(R.id.forward); // 实例化视图数据元素
                holder.stopIV=(ImageView) convertView.findViewById(R.id.stop); // 实例化视图数据元素
                holder.backIV=(ImageView) convertView.findViewById(R.id.back); // 实例化视图数据元素
                holder.ownerTV=(TextView) convertView.findViewById(R.id.ownerTV); // 实例化视图数据元素
                holder.adminTV=(TextView) convertView.findViewById(R.id.adminTV); // 实例化视图数据元素
                convertView.setTag(holder);//初始化一个视图（一个item），当没有视图时初始化一个
            } else {
                // The tag check above ensures the recycled view was inflated by this same branch.
                holder = (ViewHolder2) convertView.getTag(); // 取出holder对象，复用视图 如果已经有视图了,直接找到该视图的holder对象
            }

            // Same alias fallback as the single-relay branch: null, "" or "undefined" shows the
            // device name instead.
            if(comp.getDev_alias()!=null&&!comp.getDev_alias().equals("undefined")&&!comp.getDev_alias().equals("")){
                holder.nameTV.setText(comp.getDev_alias());
            }else{
                holder.nameTV.setText(comp.getDev_name());
            }
            holder.snTV.setText(comp.getSn());
            holder.icoIV.setImageResource(DeviceType.getComponentIcon(comp.getDev_type(),comp.getDev_extend_type(),"1"));
            holder.onlineIV.setImageResource(GetImage.getOnlineImage(comp.getOnline_state()));
            // The same status is passed with the key "forward", "stop" or "back", so `GetImage`
            // chooses each button's image from that status and key pair.
            holder.forwardIV.setImageResource(GetImage.getErelay2ActionImage(comp.getStatus(),"forward"));
            holder.stopIV.setImageResource(GetImage.getErelay2ActionImage(comp.getStatus(),"stop"));
            holder.backIV.setImageResource(GetImage.getErelay2ActionImage(comp.getStatus(),"back"));
            holder.stateTV.setText(relayGroup.getStatus(comp.getSn()));
            holder.ownerTV.setText(relayGroup.getOwnerSmartgate(comp.getOwner()));
            // Reset on every bind for the same recycling reason as the first branch.
            if(relayGroup.isOwner(comp.getOwner())){//说明是超级管理员
                holder.adminTV.setVisibility(View.GONE);
            }else{
                holder.adminTV.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /** * 列表项的视图元素 */
    public final class ViewHolder {
        public TextView ownerTV;
        public ImageView icoIV;
        public TextView snTV;
        public TextView nameTV;
        public TextView stateTV;
        public ImageView onlineIV;
        public TextView adminTV;
        /**
         * `stateIV` and `actionIV` exist only in this holder and are only bound in the `erelay`
         * branch.
         */
        public ImageView stateIV;
        public ImageView actionIV;
    }

    /** * 列表项的视图元素 */
    public final class ViewHolder2 {
        public TextView ownerTV;
        public ImageView icoIV;
        public TextView snTV;
        public TextView nameTV;
        public TextView stateTV;
        public ImageView onlineIV;
        public TextView adminTV;
        /**
         * These three buttons take the place of the single state and action images used by
         * `ViewHolder`.
         */
        public ImageView forwardIV;
        public ImageView stopIV;
        public ImageView backIV;
    }

}
