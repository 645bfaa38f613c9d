/*
 * Shows CameraBeanOfAll items as rows with serial, name and owner, and sets the button's text and
 * color by whether an owner is set. Views are found once per inflated row and kept in a ViewHolder
 * tag. After the adapter fills a row it hands the holder and bean to the optional CallBack, and
 * the adapter itself attaches no listeners. So any click handling on the button or row has to be
 * set by the caller in that callback.
 */
package com.app.garbelia.adapters;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adds.CameraBeanOfAll;
import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

import java.util.List;

public class MyCameraAllAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CameraBeanOfAll> mData;
    private CallBack callBack;
    private BaseActivity activity;

    /**
     * Called on every bind, recycled rows included, after the adapter has set the row's texts.
     * Anything it changes therefore overrides them, and its work repeats as the list scrolls.
     */
    public interface CallBack {
        void callBack(ViewHolder holder, CameraBeanOfAll bean);
    }

    public MyCameraAllAdapter(BaseActivity activity, List<CameraBeanOfAll> list, CallBack callBack) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        mData = list;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mycameraall_lay_item, null);
            holder.snTV = (TextView) convertView.findViewById(R.id.snTV);
            holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            holder.autoTV = (TextView) convertView.findViewById(R.id.textView14);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.aliasTV = (TextView) convertView.findViewById(R.id.aliasTV);
            holder.addBut = (Button) convertView.findViewById(R.id.addBut);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.snTV.setText(mData.get(position).getDeviceSerial());
        holder.nameTV.setText(mData.get(position).getName());
        // This view is hidden on each bind before the callback runs, so the adapter never shows
        // it.
        holder.autoTV.setVisibility(View.GONE);

        // A null or empty owner counts as unassigned. For example, owner "" gives "  (未分配)" with a
        // blue "点击分配" button, while owner "abc" gives "  (abc)" with a red "点击解绑" button.
        if (mData.get(position).getOwner() == null || mData.get(position).getOwner().length() < 1) {
            holder.aliasTV.setText("  (未分配)");
            holder.addBut.setText("点击分配");
            // ContextCompat resolves the color resource against the activity, and each branch sets
            // its own color so a recycled row drops the previous one.
            holder.addBut.setTextColor(ContextCompat.getColor(activity, R.color.dialog_blue));
        } else {
            holder.aliasTV.setText("  (" + mData.get(position).getOwner() + ")");
            holder.addBut.setText("点击解绑");
            holder.addBut.setTextColor(ContextCompat.getColor(activity, R.color.dialog_red));
        }

        // A null callBack is allowed, and then rows are only filled.
        if (callBack != null) callBack.callBack(holder, mData.get(position));

        return convertView;
    }

    public final class ViewHolder {
        public TextView snTV;
        public TextView nameTV;
        public LinearLayout item;
        public TextView autoTV;
        public TextView aliasTV;
        public Button addBut;
    }

}
