/*
 * Builds a reusable dialog shell from one layout with a title, a content area and up to three
 * bottom buttons. Subclasses fill the content area by inflating their own layout and react to
 * clicks by overriding hooks. The constructors load the layout and cache its views, and most
 * setters return the dialog so calls can be chained. Button clicks arrive in onClick, which passes
 * the current what value to one of three empty hooks. Two untyped object slots let callers attach
 * data to the dialog.
 */
package com.app.garbelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.garbelia.views.ScrollingTextView;
import com.garbelia.shed.R;

public class MyBaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the system services used by addView and setGravity.
     */
    protected Context mContext;

    protected LinearLayout rootLL;

    protected TextView titleTV;

    /**
     * Container that addView appends inflated content to.
     */
    protected LinearLayout contentSV;

    protected LinearLayout topRightLL;

    protected CheckBox checkBox;

    protected ImageButton zxingIV;

    protected TextView rtTV;

    protected Button leftB, middleB, rightB;

    /**
     * Set only by addView and searched by findView, so it stays null until addView has run.
     */
    protected View mainView;

    /**
     * Separators looked up from the ids line3 and line4, toggled by setLeftLineVisibility and
     * setRightLineVisibility.
     */
    protected View btnLine1, btnLine2;

    /**
     * Tag handed to every click hook; stays 0 unless setWhat is called.
     */
    private int what = 0;

    /**
     * Payloads carried with the dialog for callers; this class only stores and returns them.
     */
    protected Object object1;

    protected Object object2;

    /**
     * setContentView must come before initViews, because findViewById only finds views once the
     * layout is set.
     */
    public MyBaseDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
        mContext = context;
        setContentView(R.layout.dialog_base_lay);
        initViews();

    }

    /**
     * Same setup as the other constructor, but with the caller's style instead of the default one.
     */
    public MyBaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.dialog_base_lay);
        initViews();

    }

    /**
     * The title view must be a ScrollingTextView in the layout or the cast throws. Registering
     * this dialog as listener on all three buttons is what routes every press through onClick.
     */
    private void initViews() {

        rootLL = (LinearLayout) findViewById(R.id.rootLL);

        titleTV = (ScrollingTextView) findViewById(R.id.titleTV);

        rtTV = (TextView) findViewById(R.id.rtTV);
        contentSV = (LinearLayout) findViewById(R.id.contentSV);
        topRightLL = (LinearLayout) findViewById(R.id.topRightLL);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        zxingIV = (ImageButton) findViewById(R.id.zxingIV);

        leftB = (Button) findViewById(R.id.leftB);
        middleB = (Button) findViewById(R.id.middleB);
        rightB = (Button) findViewById(R.id.rightB);
        btnLine1 = findViewById(R.id.line3);
        btnLine2 = findViewById(R.id.line4);

        leftB.setOnClickListener(this);
        middleB.setOnClickListener(this);
        rightB.setOnClickListener(this);

    }

    /**
     * The layout is inflated without a parent, so its root's layout_ attributes are not applied
     * before it is appended. A second call appends another view and moves mainView to the newest
     * one.
     */
    protected void addView(@LayoutRes int id) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = inflater.inflate(id, null);
        contentSV.addView(mainView);

    }

    /**
     * Searches only the last view added by addView; the return type is inferred from the
     * assignment target.
     */
    public <T extends View> T findView(@IdRes int resId) {
        return mainView.findViewById(resId);
    }

    /**
     * Forwards the flag to setCancelable, with the same effect as setBackCancelable.
     */
    public MyBaseDialog setCancel(boolean isCanceledOnTouchOutside) {
        setCancelable(isCanceledOnTouchOutside);
        return this;

    }

    public MyBaseDialog setDialogTitle(CharSequence str) {
        titleTV.setText(str);
        return this;

    }

    public MyBaseDialog setDialogTitle(SpannableString span) {
        titleTV.setText(span);
        return this;

    }

    public MyBaseDialog setDialogTitle(@StringRes int id) {
        titleTV.setText(id);
        return this;

    }

    public MyBaseDialog setDialogTitleColor(@ColorInt int color) {
        titleTV.setTextColor(color);
        return this;

    }

    /**
     * A null label hides the button (GONE); any other label sets the text and shows it. The middle
     * and right variants follow the same rule.
     */
    public MyBaseDialog setLeftButton(CharSequence str) {
        if (null == str) {
            leftB.setVisibility(View.GONE);
        }else{
            leftB.setText(str);
            leftB.setVisibility(View.VISIBLE);
        }
        return this;

    }

    /**
     * Unlike the text overload, this one has no way to hide the button; it always shows it.
     */
    public MyBaseDialog setLeftButton(@StringRes int id) {
        leftB.setText(id);
        leftB.setVisibility(View.VISIBLE);
        return this;

    }

    public MyBaseDialog setLeftButtonColor(@ColorInt int color) {
        leftB.setTextColor(color);
        return this;

    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public MyBaseDialog setLeftButtonVisibility(int visibility) {
        leftB.setVisibility(visibility);
        return this;

    }

    public MyBaseDialog setMiddleButton(CharSequence str) {
        if (null == str) {
            middleB.setVisibility(View.GONE);
        }else{
            middleB.setText(str);
            middleB.setVisibility(View.VISIBLE);
        }
        return this;

    }

    public MyBaseDialog setMiddleButton(@StringRes int id) {
        middleB.setText(id);
        middleB.setVisibility(View.VISIBLE);
        return this;

    }

    public MyBaseDialog setMiddleButtonColor(@ColorInt int color) {
        middleB.setTextColor(color);
        return this;

    }

    public MyBaseDialog setMiddleButtonVisibility(int visibility) {
        middleB.setVisibility(visibility);
        return this;

    }

    public MyBaseDialog setRightButton(CharSequence str) {
        if (null == str) {
            rightB.setVisibility(View.GONE);
        }else{
            rightB.setText(str);
            rightB.setVisibility(View.VISIBLE);
        }
        return this;

    }

    public MyBaseDialog setRightButton(@StringRes int id) {
        rightB.setText(id);
        rightB.setVisibility(View.VISIBLE);
        return this;

    }

    public MyBaseDialog setRightButtonColor(@ColorInt int color) {
        rightB.setTextColor(color);
        return this;

    }

    public MyBaseDialog setRightButtonVisibility(int visibility) {
        rightB.setVisibility(visibility);
        return this;

    }

    public MyBaseDialog setLeftLineVisibility(int visibility) {
        btnLine1.setVisibility(visibility);
        return this;

    }

    public MyBaseDialog setRightLineVisibility(int visibility) {
        btnLine2.setVisibility(visibility);
        return this;

    }

    /**
     * The stored value is passed to whichever click hook runs next.
     */
    public MyBaseDialog setWhat(int what) {
        this.what = what;
        return this;

    }

    /**
     * Controls touches outside the window, while setBackCancelable controls the back key.
     */
    public MyBaseDialog setCanceledOutside(boolean b) {
        setCanceledOnTouchOutside(b);
        return this;

    }

    public MyBaseDialog setBackCancelable(boolean b) {
        setCancelable(b);
        return this;

    }

    /**
     * The bottom check needs all bits of Gravity.BOTTOM. Example: BOTTOM | CENTER_HORIZONTAL
     * passes, so the root is stretched to the screen width in pixels. CENTER contains only the
     * vertical-center bit, fails the test and resets the minimum width to 0.
     */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
        if ((Gravity.BOTTOM & gravity) == Gravity.BOTTOM) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            rootLL.setMinimumWidth(metrics.widthPixels);
        } else {
            rootLL.setMinimumWidth(0);

        }

    }

    @Override
    public void onClick(View v) {
        // Ids other than the three buttons fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.leftB:
                onClickLeft(what);
                break;
            case R.id.middleB:
                onClickMiddle(what);
                break;
            case R.id.rightB:
                onClickRight(what);
                break;

        }
    }

    /**
     * Empty by default, so a press does nothing, not even dismiss, unless a subclass overrides the
     * hook.
     */
    protected void onClickLeft(int what){}

    protected void onClickMiddle(int what) {}

    protected void onClickRight(int what){}

    public Object getObject1() {
        return object1;
    }

    public MyBaseDialog setObject1(Object object1) {
        this.object1 = object1;
        return this;
    }

    public Object getObject2() {
        return object2;
    }

    public MyBaseDialog setObject2(Object object2) {
        this.object2 = object2;
        return this;
    }
}
