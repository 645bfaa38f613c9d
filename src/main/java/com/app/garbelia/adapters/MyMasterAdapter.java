/*
 * Lists admin IDs as rows, each with a delete button and a row click that opens MyAdminActivity
 * with the ID under the "admin" extra. Delete asks for confirmation in a single AlarmDialog that
 * all rows share. On confirm it calls MyNoHttp.deleteAdmin, and the result callbacks show a wait
 * dialog during the request. On success they show a toast and call the activity's refreshData(1).
 * The adapter never removes the ID from its own list.
 */
package com.app.garbelia.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.activity.MyAdminActivity;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;

import java.util.List;

public class MyMasterAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> mData;
    /**
     * Created on the first delete click and reused afterwards. Each click replaces its message and
     * callback, so a confirm acts on the ID of the row clicked most recently.
     */
    private AlarmDialog alarmDialog;
    private BaseActivity activity;

    public MyMasterAdapter(BaseActivity activity, List<String> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        mData = list;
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
            convertView = mInflater.inflate(R.layout.mymaster_lay_item, null);
            holder.idTV = (TextView) convertView.findViewById(R.id.idTV);
            holder.hintTV = (TextView) convertView.findViewById(R.id.hintTV);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.delIB = (ImageButton) convertView.findViewById(R.id.delBut);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Captured as final so the click listeners below can use the ID bound to this row.
        final String id = mData.get(position);

        holder.idTV.setText(id);

        // A new listener is set on each bind, replacing the one a recycled row carried for its
        // earlier ID.
        holder.delIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alarmDialog == null) {
                    // typeWithHint is applied only when the dialog is created, and later clicks
                    // change only the message.
                    alarmDialog = new AlarmDialog(activity).typeWithHint().setMessage("是否将" + id + "从管理员列表中移除");
                } else {
                    alarmDialog.setMessage("是否将" + id + "从管理员列表中移除");
                }
                alarmDialog.setAlarmCallBack(new AlarmSimpleCallBack() {
                    @Override
                    public boolean rightClick(int which) {
                        // The outcome is handled by the MySimpleResult overrides below, each of
                        // which calls super before its own step.
                        MyNoHttp.deleteAdmin(activity, id, new MySimpleResult<Object>(activity) {
                            @Override
                            public void onStart(int what) {
                                super.onStart(what);
                                // Shown in onStart and closed in onFinish, so the wait dialog
                                // spans the request.
                                activity.showWaitDialog("正在移除管理员");
                            }

                            @Override
                            public void onSucceed(int what, Object response) {
                                super.onSucceed(what, response);
                                activity.showToast("成功将" + id + "从管理员列表中移除");
                                // The adapter leaves mData unchanged, so the removed ID leaves the
                                // list only through the activity's refresh.
                                activity.refreshData(1);
                            }

                            @Override
                            public void onFinish(int what) {
                                super.onFinish(what);
                                activity.dismissWaitDialog();
                            }
                        });
                        return true;
                    }
                }).show();
            }
        });

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyAdminActivity.class);
                // The ID is read from the list at click time using the bound position, not from
                // the captured id.
                intent.putExtra("admin", mData.get(position));
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * hintTV is looked up but this adapter never sets it.
     */
    public final class ViewHolder {
        public TextView idTV;
        public TextView hintTV;
        public LinearLayout item;
        public ImageButton delIB;
    }

}
