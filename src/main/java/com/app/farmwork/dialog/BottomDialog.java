/*
 * Shows an AddressSelector's view as a bottom sheet that fills the screen width, is 400dp tall and
 * is pinned to the screen bottom. Every constructor ends in init, which sets this up. Selection
 * callbacks go through the same selector, so setOnAddressSelectedListener reaches the view
 * actually on screen.
 */
package com.app.farmwork.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import chihane.jdaddressselector.OnAddressSelectedListener;

import com.app.farmwork.utils.AddressSelector;
import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

public class BottomDialog extends Dialog {

    private AddressSelector selector;

    /**
     * A null selector here is replaced in init by a new one built from the activity.
     */
    public BottomDialog(BaseActivity context,AddressSelector selector) {
        super(context, R.style.bottom_dialog);
        this.selector = selector;
        init(context);
    }

    public BottomDialog(BaseActivity context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    public BottomDialog(BaseActivity context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public BottomDialog(BaseActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(BaseActivity context) {
        // Only the first constructor can set selector before init runs, so the other three always
        // build a new AddressSelector here.
        if (selector==null){
            selector = new AddressSelector(context);
        }
        setContentView(selector.getView());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = -1;//显示dialog的宽度
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts 400dp to pixels, rounding up: density 1.5 gives 600 and density 2.625 gives
        // 1050.
        lp.height = (int) Math.ceil(400 * metrics.density);// 显示dialog的高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);//设置显示位置

    }

    /**
     * Forwards to the selector whose view is shown, so it works whichever constructor was used.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener){
        selector.setOnAddressSelectedListener(onAddressSelectedListener);
    }

}
