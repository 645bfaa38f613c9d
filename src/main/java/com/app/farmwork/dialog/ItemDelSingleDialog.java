/*
 * Small popup with one delete label that show(view) places just above a tapped view, centred on it
 * by a fixed offset. A tap on the label goes to the callback set through setDialogOnclick. The
 * dialog does not close itself on that tap; the callback decides.
 */
package com.app.farmwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garbelia.shed.R;

/** 单个删除按钮Dialog
 */

public class ItemDelSingleDialog extends Dialog implements View.OnClickListener{

    /**
     * Must be an Activity, because show casts it to read the display size.
     */
    private Context context;
    private TextView delTextView;
    private String delText ="删除";
    private ItemDelOnclickInterface dialogOnclickInterface;

    public ItemDelSingleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    /**
     * sharedText is not used; delText replaces the default button label.
     */
    public ItemDelSingleDialog(Context context, int themeResId, String sharedText, String delText) {
        super(context, themeResId);
        this.delText = delText;
        this.context=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_del_single_dialog);
        delTextView = (TextView) findViewById(R.id.del_textview);
        delTextView.setText(delText);
        delTextView.setOnClickListener(this);
    }

    /**
     * Does nothing until a callback is set, so early taps are dropped.
     */
    @Override
    public void onClick(View v) {
        if (dialogOnclickInterface == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.del_textview:
                dialogOnclickInterface.itemDelOnclick();
                break;
            default:
                break;
        }
    }

    public void setDialogOnclick(ItemDelOnclickInterface onclickInterface) {
        dialogOnclickInterface=onclickInterface;
    }


    public interface ItemDelOnclickInterface {
        void itemDelOnclick();
    }

    /**
     * With BOTTOM|LEFT gravity, y is the gap from the screen bottom and x is the gap from the left
     * edge. The dialog's bottom edge therefore sits a little above the anchor's top, and its left
     * edge sits left of the anchor's centre. Both offsets scale with screen height against a
     * 2560-pixel baseline.
     */
    public void show(View view) {
        int[] loc=new int[2];
        view.getLocationOnScreen(loc);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(dm);
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
        // Example: on a screen 1920 tall with the anchor top at 1000, the gap is 10*1920/2560 = 7
        // after truncation, so y = 1920 - 1000 - 7 = 913.
        layoutParams.y=d.getHeight()-loc[1]-(int)((float)10*height/2560);
        // Example: with the anchor left at 500, width 200 and screen height 1920, 83*1920/2560
        // truncates to 62, so x = 500 + 100 - 62 = 538.
        layoutParams.x=loc[0]+view.getWidth()/2-(int)((float)83*height/2560);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        super.show();
    }
}
