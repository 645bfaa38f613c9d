/*
 * Small popup with an edit label and a delete label that show(view) places just above a tapped
 * view. Each label's tap goes to its own method on the callback set through setDialogOnclick. Both
 * labels default to fixed text unless the four-argument constructor replaces them. The dialog does
 * not close itself on a tap; the callback decides.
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

/**
 * 可以复用的全功能dialog
 */

public class ItemDel_Dialog extends Dialog implements View.OnClickListener {
    /**
     * Must be an Activity, because show casts it to read the display size.
     */
    private Context context;
    private TextView delTextView;
    private TextView biaoTextView;
    private String delText = "删除";
    private String biaoText ="修改";
    private ItemDelOnclickInterface dialogOnclickInterface;

    public ItemDel_Dialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    /**
     * biaoText labels the edit button and delText labels the delete button, replacing both
     * defaults.
     */
    public ItemDel_Dialog(Context context, int themeResId, String biaoText, String delText) {
        super(context, themeResId);
        this.delText = delText;
        this.biaoText = biaoText;
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itemdel_dialog);
        delTextView = (TextView) findViewById(R.id.del_textview);
        biaoTextView = (TextView) findViewById(R.id.biao_textview);
        delTextView.setText(delText);
        biaoTextView.setText(biaoText);
        delTextView.setOnClickListener(this);
        biaoTextView.setOnClickListener(this);
    }

    /**
     * Does nothing until a callback is set. Otherwise the label's id picks which of the two
     * callback methods runs.
     */
    @Override
    public void onClick(View v) {
        if (dialogOnclickInterface == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.biao_textview:
                dialogOnclickInterface.itemBiaoOnclick();
                break;
            case R.id.del_textview:
                dialogOnclickInterface.itemDelOnclick();
                break;
            default:
                break;
        }
    }

    public void setDialogOnclick(ItemDelOnclickInterface onclickInterface) {
        dialogOnclickInterface = onclickInterface;
    }


    /**
     * Both methods are needed, one per label.
     */
    public interface ItemDelOnclickInterface {
        void itemDelOnclick();
        void itemBiaoOnclick();
    }

    /**
     * With BOTTOM|LEFT gravity, y is the gap from the screen bottom and x is the gap from the left
     * edge. The dialog's bottom edge therefore sits just above the anchor's top, and its left edge
     * sits 165 pixels left of the anchor's centre, scaled from a 2560-tall screen. The wider
     * offset than the single-label dialog suits this two-label layout.
     */
    public void show(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // Example: on a 2560-tall screen with the anchor top at 1200, y = 2560 - 1200 - 10 = 1350.
        layoutParams.y = d.getHeight() - loc[1] - (int) ((float) 10 * height / 2560);
        // Example: on a 2560-tall screen with the anchor left at 700 and width 300, x = 700 + 150
        // - 165 = 685. On a 1920-tall screen the offset becomes 123 after truncation.
        layoutParams.x = loc[0] + view.getWidth() / 2 - (int) ((float) 165 * height / 2560);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        super.show();
    }

}
