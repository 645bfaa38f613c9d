/*
 * Single-choice bottom sheet over a list of CategoryBean rows. init inflates the layout and pins
 * the window to the screen bottom at full width and a fixed height. setDatas binds or refreshes
 * the list and hides the progress bar, while show() turns the bar on when no rows are present yet.
 * Tapping a row stores its position and redraws to move the check mark. The confirm button passes
 * the chosen bean to ClickListenerInterface.doSure, or warns that nothing was chosen.
 */
package com.app.garbelia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.model.CategoryBean;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.garbelia.shed.R;

import java.util.List;

public class TaskTypeSelectDialog extends Dialog {


    private ClickListenerInterface clickListenerInterface;
    private BaseActivity activity;

    private TextView titleTV;
    private Button sureB;
    private ProgressBar progressBar;
    private ListView listView;
    // 数据
    private List<CategoryBean> datas;
    // 适配器
    private SimpleAdapter<CategoryBean> adapter;
    // 当前选中项的位置，-1 表示未选择
    private int provinceIndex = -1;

    public TaskTypeSelectDialog(BaseActivity context) {
        // Uses the bottom_dialog style. The other constructors take a theme or a cancel listener
        // instead, and each runs init after super.
        super(context, R.style.bottom_dialog);
        init(context);
    }

    public TaskTypeSelectDialog(BaseActivity context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public TaskTypeSelectDialog(BaseActivity context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private void init(BaseActivity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(this.activity).inflate(R.layout.single_select_lay, null);
        setContentView(view);

        listView = (ListView) findViewById(R.id.listView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        sureB = (Button) findViewById(R.id.sureB);
        sureB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A provinceIndex above -1 means a row was tapped. The bean is read from the
                // adapter, so it comes from the list bound last.
                if (provinceIndex > -1) {
                    CategoryBean cb = adapter.getItem(provinceIndex);
                    clickListenerInterface.doSure(cb);
                } else Toast.makeText(TaskTypeSelectDialog.this.activity, "尚未选择!", Toast.LENGTH_SHORT).show();
            }
        });
        titleTV = (TextView) findViewById(R.id.titleTV);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // The height is 400 dp converted to pixels and rounded up: a density of 2.75 gives 1 100
        // px.
        int height = (int) Math.ceil(400 * displayMetrics.density);
        lp.height = height;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments and writes into the layout's
     * title view, not the window title. It relies on init having run, which every constructor
     * does.
     */
    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setDatas(List<CategoryBean> datas) {
        boolean sameList = this.datas == datas;
        this.datas = datas;
        // The adapter is built again whenever a different list is given. A call with the same
        // list only notifies it.
        if (adapter == null || !sameList) {
            adapter = new SimpleAdapter<CategoryBean>(activity, datas) {
                @Override
                public void updateUI(SimpleViewHolder holder, int position, CategoryBean bean) {
                    TextView textView, textView2;
                    ImageView checkMark;
                    textView = holder.getItemView(R.id.textView);
                    textView2 = holder.getItemView(R.id.hintTV);
                    checkMark = holder.getItemView(R.id.imageViewCheckMark);
                    // Names are rendered as HTML, so tags inside them become formatting.
                    textView.setText(Html.fromHtml(bean.getName()));
                    // The selected row is drawn with its texts disabled and the check mark shown;
                    // every other row is enabled with the mark hidden.
                    boolean enable = provinceIndex > -1 && provinceIndex == position;
                    textView.setEnabled(!enable);
                    checkMark.setVisibility(enable ? View.VISIBLE : View.GONE);
                    // A null owner shows as empty text.
                    textView2.setText(bean.getOwner()==null?"":bean.getOwner());
                    textView2.setEnabled(!enable);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.task_type_select_dialog;
                }
            };
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Storing the position and redrawing every row is how the previous check mark
                    // gets cleared.
                    provinceIndex = position;
                    adapter.notifyDataSetChanged();
                }
            });
        } else adapter.notifyDataSetChanged();
        // Data arriving ends the loading state, even when the list is empty.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        // Turns the bar on only when nothing is loaded, so calling setDatas with rows before
        // show() keeps it hidden.
        if (datas == null || datas.size() < 1) progressBar.setVisibility(View.VISIBLE);
    }

    public interface ClickListenerInterface {
        void doSure(CategoryBean bean);
    }
}
