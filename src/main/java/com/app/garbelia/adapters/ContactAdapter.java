/*
 * Lists YYContact entries by name and phone, and each row has a delete icon. setDatas replaces the
 * list reference and triggers a redraw, and getCount treats a null list as empty. Pressing a row's
 * delete icon posts a message to the Handler given at construction, with what 5 and that contact's
 * phone as obj. The owning screen therefore identifies the contact by phone number, not by
 * position.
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
import android.widget.TextView;

import com.app.garbelia.beans.YYContact;
import com.garbelia.shed.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before setDatas is first called.
     */
    private ArrayList<YYContact> datas = new ArrayList<>();
    private Context mContext;
    private Handler prHandler;

    public ContactAdapter(Context mContext, Handler prHandler) {
        this.mContext = mContext;
        this.prHandler = prHandler;
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear only after another
     * notifyDataSetChanged.
     */
    public void setDatas(ArrayList<YYContact> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null; contacts are reached by position through the list passed to
        // setDatas.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView name;
        private TextView phone;
        private ImageView del;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.alarm_num_item_lay, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.del = (ImageView) convertView.findViewById(R.id.del_contact);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YYContact contact = datas.get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        // The phone is captured as a final value at bind time, so a click reports the contact this
        // row showed when last bound; rebinding a recycled row installs a fresh listener.
        final String phone = contact.getPhone();
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage sets prHandler as the target, and sendMessage delivers on the
                // thread that handler is bound to.
                Message message = prHandler.obtainMessage();
                message.what = 5;
                message.obj = phone;
                prHandler.sendMessage(message);
            }
        });
        return convertView;
    }

}
