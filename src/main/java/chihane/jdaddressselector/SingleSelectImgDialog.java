/*
 * Bottom-anchored dialog listing Sensor entries, each with an icon and a name, from which the user
 * picks one available sensor to pass to a ClickListenerInterface on confirm. init builds the view
 * and window once. setDatas supplies or replaces the list, and notifyDataSetChanged redraws it
 * after in-place changes. provinceIndex is shared by the row click handler, the adapter's drawing
 * and the confirm button. Sensors whose isCanCheck is false are drawn faded and cannot be
 * selected.
 */
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.model.Sensor;

import java.util.List;
import com.app.farmwork.dialog.BottomDialog;
import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

public class SingleSelectImgDialog extends Dialog {

    private TextView titleTV;
    private ListView listView;
    private ProgressBar progressBar;
    private Button sureB;

    private ClickListenerInterface clickListenerInterface;
    private Context mContext;

    private SingleSelectImgAdapter adapter;
    /**
     * Selected row position, or -1 when nothing is chosen. Only rows whose sensor passes
     * isCanCheck are ever stored here.
     */
    private int provinceIndex = -1;

    /**
     * Last list given to setDatas. show checks it to decide whether to display the spinner.
     */
    private List<Sensor> datas;

    /**
     * Uses the bottom_dialog style. Every constructor runs init, which builds the content view and
     * window layout.
     */
    public SingleSelectImgDialog(Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    public SingleSelectImgDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public SingleSelectImgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    public void setClicklistener(
            ClickListenerInterface clickListenerInterface
    ) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private void init(final Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.single_select_lay, null);
        setContentView(view);
        listView = (ListView) view.findViewById(R.id.listView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        sureB = (Button) view.findViewById(R.id.sureB);
        sureB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a chosen row and a listener set through setClicklistener. Otherwise it
                // shows a toast that nothing is selected.
                if (provinceIndex > -1) {
                    Sensor bean = adapter.getItem(provinceIndex);
                    clickListenerInterface.doSure(bean);
                } else {
                    Toast.makeText(mContext, "尚未选择!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        titleTV = (TextView) view.findViewById(R.id.titleTV);
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (WindowManager.LayoutParams.MATCH_PARENT);
        // The window height is 400 dp rounded up to whole pixels, so at density 3.0 it is 1200 px.
        lp.height = (int) Math.ceil(context.getResources().getDisplayMetrics().density * 400);
        window.setAttributes(lp);
        //设置弹窗在底部
        window.setGravity(android.view.Gravity.BOTTOM);
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setDatas(List<Sensor> datas) {
        this.datas = datas;

        // The adapter and click handler are built once. Later lists are handed to the adapter,
        // which the click handler reads.
        if (adapter == null) {
            adapter = new SingleSelectImgAdapter(datas);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicking an unavailable sensor keeps the previous selection and shows an
                    // "unavailable" toast. The redraw runs in either case.
                    if (adapter.getItem(position).isCanCheck()) {
                        provinceIndex = position;
                    } else {
                        Toast.makeText(getContext(), "不可用", Toast.LENGTH_SHORT).show();
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.beens = datas;
            adapter.notifyDataSetChanged();
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * For callers that change the list already handed to setDatas in place. It redraws the rows
     * and hides the spinner. setDatas must have been called first, because the adapter does not
     * exist before then.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    public void show() {
        super.show();
        // Shows the spinner only while no data, or an empty list, has been set.
        if (datas == null || datas.size() < 1) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static helper independent of this dialog. The context must be a BaseActivity or the cast
     * throws ClassCastException.
     */
    public static BottomDialog show(Context context) {
        BottomDialog dialog = new BottomDialog((BaseActivity) context);
        dialog.show();
        return dialog;
    }

    public interface ClickListenerInterface {
        void doSure(Sensor bean);
    }

    public class SingleSelectImgAdapter extends BaseAdapter {

        private List<Sensor> beens;

        public SingleSelectImgAdapter(List<Sensor> beens) {
            this.beens = beens;
        }

        @Override
        public int getCount() {
            // A null list is treated as having no rows.
            return beens == null ? 0 : beens.size();
        }

        @Override
        public Sensor getItem(int position) {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Holder holder = null;
            if (null == view) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_img, parent, false);
                holder = new Holder();
                holder.item = (LinearLayout) view.findViewById(R.id.item);
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.textView = (TextView) view.findViewById(R.id.textView);
                holder.imageViewCheckMark = (ImageView) view.findViewById(R.id.imageViewCheckMark);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            Sensor area = getItem(position);

            // Alpha is set in both branches because a recycled row may come from a sensor with the
            // other availability.
            if (area.isCanCheck()) {
                holder.item.setAlpha(1f);
            } else {
                holder.item.setAlpha(0.5f);
            }
            // getRes must return a drawable resource id. setImageResource loads it for each bind.
            holder.icon.setImageResource(area.getRes());
            holder.textView.setText(Html.fromHtml(area.getName()));
            // The check mark shows, and the text turns disabled, only on the row at provinceIndex.
            boolean enabled = provinceIndex > -1 && provinceIndex == position ? true : false;
            holder.textView.setEnabled(!enabled);
            holder.imageViewCheckMark.setVisibility(enabled ? View.VISIBLE : View.GONE);
            return view;
        }

        class Holder {
            LinearLayout item;
            ImageView icon;
            TextView textView;
            ImageView imageViewCheckMark;
        }
    }
}
