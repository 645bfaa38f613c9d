/*
 * Bottom-anchored dialog that lists CategoryBean names, lets the user mark one row, and hands that
 * row to a ClickListenerInterface when the confirm button is pressed. init inflates the layout and
 * sizes the window once per construction. setDatas supplies or replaces the list and hides the
 * spinner, and show reveals the spinner while no data has arrived. provinceIndex is the selected
 * position, shared by the row click handler, the adapter's check-mark drawing and the confirm
 * button. setClicklistener must be called before confirm is pressed with a row selected.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.model.CategoryBean;

import java.util.List;
import com.app.farmwork.dialog.BottomDialog;
import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

public class SingleSelectDialog extends Dialog {

    private TextView titleTV;
    private ListView listView;
    private ProgressBar progressBar;
    private Button sureB;

    private ClickListenerInterface clickListenerInterface;
    private Context mContext;

    private SingleSelectAdapter adapter;
    /**
     * Position of the selected row, where -1 means nothing is chosen. It is not reset when
     * setDatas replaces the list.
     */
    private int provinceIndex = -1;

    /**
     * Last list given to setDatas. show reads it to decide whether the spinner appears.
     */
    private List<CategoryBean> datas;

    /**
     * Uses the bottom_dialog style. The other constructors take the caller's theme or cancel
     * settings, and every constructor runs init.
     */
    public SingleSelectDialog(Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    public SingleSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public SingleSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
                // The confirm button requires a chosen row and a listener set through
                // setClicklistener beforehand.
                // The row must still be in the list, which a later setDatas may have shortened.
                if (provinceIndex > -1 && provinceIndex < adapter.getCount()) {
                    CategoryBean bean = adapter.getItem(provinceIndex);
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
        // Height is 400 dp converted to pixels and rounded up. At density 2.0 this is 800 px, and
        // the width fills the screen.
        lp.height = (int) Math.ceil(context.getResources().getDisplayMetrics().density * 400);
        window.setAttributes(lp);
        //设置弹窗在底部
        window.setGravity(android.view.Gravity.BOTTOM);
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setDatas(List<CategoryBean> datas) {
        this.datas = datas;

        // The adapter is built once. Later calls hand the new list to the adapter and redraw it.
        if (adapter == null) {
            adapter = new SingleSelectAdapter(datas);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only records the position. The redraw then moves the check mark to this row
                    // and clears it from the previous one.
                    provinceIndex = position;
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // Replaces the adapter's list field directly, which the outer class can do because the
            // adapter is an inner class. The old selection index is kept.
            adapter.beens = datas;
            adapter.notifyDataSetChanged();
        }
        // Any call, even with an empty or null list, hides the spinner.
        progressBar.setVisibility(View.GONE);
    }

    public void show(){
        super.show();
        // The spinner appears only when no list or an empty list has been set, so data can be
        // loaded after the dialog is shown.
        if (datas == null || datas.size() < 1) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static helper unrelated to this dialog's list. It casts the context to BaseActivity, so
     * passing any other Context throws ClassCastException, and then shows a BottomDialog.
     */
    public static BottomDialog show(Context context) {
        BottomDialog dialog = new BottomDialog((BaseActivity) context);
        dialog.show();
        return dialog;
    }

    public interface ClickListenerInterface {
        void doSure(CategoryBean bean);
    }

    public class SingleSelectAdapter extends BaseAdapter {

        private List<CategoryBean> beens;

        public SingleSelectAdapter(List<CategoryBean> beens) {
            this.beens = beens;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so setDatas(null) gives a blank list instead of a
            // crash.
            return beens == null ? 0 : beens.size();
        }

        @Override
        public CategoryBean getItem(int position) {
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
                // A row is inflated only when the ListView offers no recycled view. Recycled rows
                // reuse the Holder stored in their tag, which avoids repeated findViewById calls.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
                holder = new Holder();
                holder.textView = (TextView) view.findViewById(R.id.textView);
                holder.imageViewCheckMark = (ImageView) view.findViewById(R.id.imageViewCheckMark);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            CategoryBean area = getItem(position);
            // Names are parsed as HTML, so markup inside a name is rendered rather than shown as
            // text.
            holder.textView.setText(Html.fromHtml(area.getName()));
            // The selected row gets disabled text and a visible check mark, and every other row is
            // reset. The reset is needed because row views are recycled.
            boolean enabled = provinceIndex > -1 && provinceIndex == position ? true : false;
            holder.textView.setEnabled(!enabled);
            holder.imageViewCheckMark.setVisibility(enabled ? View.VISIBLE : View.GONE);
            return view;
        }

        class Holder {
            TextView textView;
            ImageView imageViewCheckMark;
        }
    }
}
