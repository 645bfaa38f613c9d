/*
 * A bottom-anchored dialog that inflates a caller-supplied layout and optionally reports its
 * dismissal to a Handler. The caller must call init() to build the content before setGravity(),
 * and may call setHandler() at any point before the dialog is dismissed.
 */
package com.app.garbelia.views;

import android.annotation.TargetApi;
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

import com.garbelia.shed.R;

@TargetApi(8)
public class MyDialog extends Dialog{
    /**
     * Assigned only in init(), so setGravity() needs init() to have run first.
     */
    private Window dialogWindow;
    private Context context;
    private Handler handler;
    private String name;
    private int what;
    private int lay;


    public MyDialog(Context context, int lay){
        super(context, R.style.MyDialog);
        this.context = context;
        this.lay=lay;
    }

    /**
     * Stores the target and payload for the message sent from dismiss(): what goes to
     * Message.what, and name goes to Message.obj.
     */
    public void setHandler(Handler handler,int what,String name){
        this.handler = handler;
        this.what = what;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout with no parent and installs it as the content view. It then makes the
     * window full width and content height at the bottom of the screen, and returns the inflated
     * view so the caller can find its children.
     */
    public View init(){
        View view = LayoutInflater.from(context).inflate(lay, null);
        setContentView(view);
        dialogWindow = this.getWindow();
        // Zeroing the decor padding lets MATCH_PARENT reach the screen edges instead of stopping
        // at the theme's inset.
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        return view;
    }

    public void setGravity(int gravity){
        dialogWindow.setGravity(gravity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(handler!=null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = name;
            handler.sendMessage(msg);
        }
    }
}
