/*
 * Provides a dialog shell pinned to the bottom of the screen, with a title, a content area and a
 * single confirm button. Subclasses inflate their layout through addView, look up its views with
 * findView, and override sureClick, which receives the current what value when the button is
 * pressed.
 */
package com.app.garbelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelia.shed.R;

public class MyBottomBaseDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;

    protected LinearLayout bottomLin;

    protected TextView titleTV;

    protected LinearLayout contentSV;

    protected Button sureB;

    protected View mainView;

    /**
     * Tag forwarded to sureClick; 0 until setWhat is called.
     */
    private int what = 0;

    public MyBottomBaseDialog(@NonNull Context context) {
        super(context, R.style.bottom_full_dialog);
        mContext = context;
        setContentView(R.layout.base_bottom_lay);
        initViews();

    }

    /**
     * Besides caching views, sizes the window to match its parent in both directions and sets
     * bottom gravity, so callers do not need to position it.
     */
    private void initViews() {

        contentSV = (LinearLayout) findViewById(R.id.contentSV);
        titleTV = (TextView) findViewById(R.id.titleTV);

        sureB = (Button) findViewById(R.id.sureB);

        sureB.setOnClickListener(this);
        bottomLin = (LinearLayout) findViewById(R.id.bottomLin);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    /**
     * Inflated without a parent, so the root's layout_ attributes are dropped; each call appends
     * and repoints mainView.
     */
    protected void addView(@LayoutRes int id) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = inflater.inflate(id, null);
        contentSV.addView(mainView);

    }

    /**
     * Works only after addView, since it searches mainView alone.
     */
    public <T extends View> T findView(@IdRes int resId) {
        return mainView.findViewById(resId);
    }

    /**
     * Takes a View visibility constant for the bottom container.
     */
    public void setBottomLinVisable(int visibility) {
        bottomLin.setVisibility(visibility);
    }

    public MyBottomBaseDialog setDialogTitle(CharSequence str) {
        titleTV.setText(str);
        return this;

    }

    public MyBottomBaseDialog setDialogTitle(SpannableString span) {
        titleTV.setText(span);
        return this;

    }

    public MyBottomBaseDialog setDialogTitle(@StringRes int id) {
        titleTV.setText(id);
        return this;

    }

    public MyBottomBaseDialog setDialogTitleColor(@ColorInt int color) {
        titleTV.setTextColor(color);
        return this;

    }


    @Override
    public void onClick(View v) {
        // Only the confirm button is registered, so it is the only id handled.
        switch (v.getId()) {
            case R.id.sureB:
                sureClick(what);
                break;

        }
    }

    /**
     * Empty hook; pressing the button does not dismiss unless a subclass does so.
     */
    protected void sureClick(int what) {
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
