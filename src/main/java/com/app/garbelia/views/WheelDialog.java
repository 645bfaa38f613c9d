/*
 * Shows a bottom-anchored, full-width wheel picker whose layout can be swapped through the
 * constructor. setValue stores the title, items and button labels, then calls init, which inflates
 * the layout and binds the views. So setValue or init must run before show or getItem. Button taps
 * go to ClickListenerInterface, and the dialog does not close itself then. dismiss cancels the
 * internal timer and posts a message to the optional Handler.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garbelia.shed.R;

import java.util.List;
import java.util.Timer;

public class WheelDialog extends Dialog {
    private List<String> list;
    /**
     * Labels default to "-" until setValue supplies real text.
     */
    private String title = "-", left = "-", right = "-";
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Default layout; the two-argument constructor replaces it, and it must contain titTV, wheel,
     * leftBut and rightB.
     */
    private int lay = R.layout.wheeldialog;
    private WheelView wheelView;
    private Handler handler;
    private int what;
    private String name;
    /**
     * A daemon Timer, so it won't keep the process alive; dismiss cancels it.
     */
    private Timer timer = new Timer(true);

    public WheelDialog(Context mcontext) {
        super(mcontext, R.style.MyDialog);
        context = mcontext;
    }

    public WheelDialog(Context mcontext, int lay) {
        super(mcontext, R.style.MyDialog);
        context = mcontext;
        this.lay = lay;
    }

    public void setHandler(Handler handler, int what, String name) {
        this.handler = handler;
        this.what = what;
        this.name = name;
    }

    /**
     * Each call inflates and sets a fresh content view and returns it, so calling it again
     * rebuilds the whole dialog.
     */
    public View setValue(String title, List<String> items, String left, String right) {
        this.title = title;
        this.list = items;
        this.left = left;
        this.right = right;
        return init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View init() {
        View view = LayoutInflater.from(context).inflate(lay, null);
        setContentView(view);
        TextView titleTV = (TextView) view.findViewById(R.id.titTV);
        wheelView = (WheelView) view.findViewById(R.id.wheel);
        Button leftBut = (Button) view.findViewById(R.id.leftBut);
        Button rightBut = (Button) view.findViewById(R.id.rightB);
        titleTV.setText(title);
        leftBut.setText(left);
        rightBut.setText(right);
        leftBut.setOnClickListener(new clickListener());
        rightBut.setOnClickListener(new clickListener());
        // Sets the offset before the items are loaded.
        wheelView.setOffset(1);
        wheelView.setItems(list);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        return view;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A cancelled Timer accepts no new tasks, so work scheduled on it after the first dismiss
        // would throw IllegalStateException.
        timer.cancel();
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = name;
            handler.sendMessage(msg);
        }
    }

    /**
     * Reads from the wheel built by init, so it needs setValue or init to have run.
     */
    public String getItem() {
        return wheelView.getSeletedItem();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Routes by view ID. Neither branch dismisses, so the listener must call dismiss
            // itself, and it must be set before a tap, since it is called without a null check.
            switch (view.getId()) {
                case R.id.leftBut:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.rightB:
                    clickListenerInterface.doSure();
                    break;
            }
        }
    }

    public interface ClickListenerInterface {
        void doSure();

        void doCancel();
    }

}
