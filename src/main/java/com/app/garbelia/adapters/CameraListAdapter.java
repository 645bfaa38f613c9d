/*
 * Shows camera rows with a remotely loaded thumbnail, serial, alias and name, and reports taps to
 * the owning screen through a Handler rather than a direct callback. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, then rebinds every field for the current position. A
 * tap posts a message with what 12 and the row position as obj. That index only points at the
 * right camera against the list order in effect when the tap happened.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.farmwork.utils.GlideUtil;
import com.app.garbelia.camera.CameraInfo;
import com.garbelia.shed.R;

import java.util.List;

public class CameraListAdapter extends BaseAdapter {
    private Context mContext;
    private Handler handler;
    private LayoutInflater mInflater;
    private List<CameraInfo> mData;

    public CameraListAdapter(Context mContext, Handler handler, List<CameraInfo> mData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.handler = handler;
    }

    public int getCount() {
        return mData.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so camera data has to be
     * read from the list passed to the constructor, by position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    public final class ViewHolder {
        public LinearLayout item;
        public ImageView imageView;
        public TextView snTV;
        public TextView aliasTV;
        public TextView nameTV;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.camera_list_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.cameraIV);
            holder.snTV = (TextView) convertView.findViewById(R.id.snTV);
            holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.aliasTV = (TextView) convertView.findViewById(R.id.aliasTV);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        String sn = mData.get(position).getDeviceSerial();
        // The thumbnail URL is the fixed prefix plus the serial; a null serial is concatenated as
        // the text "null".
        String url = "http://static.vendor.example/file/image/down/" + sn;
        GlideUtil.loadBitmap(mContext, url, R.drawable.camera_online, holder.imageView);


        String alias = mData.get(position).getAlias();
        holder.aliasTV.setText(alias);
        holder.snTV.setText(sn);
        holder.nameTV.setText(mData.get(position).getName());
        // A new listener is set on every bind, so the captured final position always matches the
        // row currently shown, even for a recycled view.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Message.obtain draws from the shared message pool, and obj carries the position
                // boxed as an Integer.
                Message msg = Message.obtain();
                msg.what = 12;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }
}
