/*
 * Shows a bottom-anchored, full-width wheel picker on top of MyBaseDialog, with cancel and confirm
 * buttons and the middle button hidden. show() loads a title, a copy of the items and an initial
 * selection. The side buttons report the tag and the picked item to ClickListenerInterface, then
 * dismiss.
 */
package com.app.garbelia.views;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.garbelia.dialog.MyBaseDialog;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog extends MyBaseDialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Owned by the dialog: show copies callers' items into it, so later changes to their list
     * don't affect the wheel.
     */
    private List<String> list;
    private WheelView wheelView;


    public TimeDialog(Context mcontext) {
        super(mcontext, R.style.MyDialog);
        list = new ArrayList<String>();
        context = mcontext;
        addView(R.layout.time_lay);
        wheelView = (WheelView) findView(R.id.wheel2);
        wheelView.setItems(list);
        wheelView.setOffset(1);

        setLeftButton("取消");
        setRightButton("确定");
        setMiddleButtonVisibility(View.GONE);//隐藏中间按钮
        setRightLineVisibility(View.GONE);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Selects 1 first and then sel; if sel is 1, the second call repeats the first.
     */
    public void show(String title, List<String> list, int sel) {
        setDialogTitle(title);
        this.list.clear();
        this.list.addAll(list);
        wheelView.setItems(this.list);
        wheelView.setSeletion(1);
        wheelView.setSeletion(sel);
        super.show();
    }

    @Override
    protected void onClickLeft(int tag) {
        super.onClickLeft(tag);
        // There is no null check, so setClicklistener must be called before either side button is
        // tapped.
        clickListenerInterface.doCancel(tag);
        dismiss();
    }

    @Override
    protected void onClickRight(int tag) {
        super.onClickRight(tag);
        // Passes the selected string plus the wheel's selectedIndex minus one as the position.
        clickListenerInterface.doSure(tag,wheelView.getSeletedItem(),wheelView.selectedIndex-1);
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface ClickListenerInterface {
        void doSure(int tag,String st,int sec);
        void doCancel(int tag);
    }


}
