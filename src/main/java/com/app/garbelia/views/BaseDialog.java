/*
 * Builds a dialog from one generic layout, with an optional title, title icon, message or custom
 * content, and up to three bottom buttons. The constructor sets the layout, looks up its views and
 * makes the dialog itself the click handler of all three buttons. Every build overload forwards to
 * the nine-argument form, which fills the parts in a fixed order and returns the dialog for
 * chaining. Each setButton method stores its listener in a field, and onClick dispatches on the
 * clicked view id to the matching listener with index 0, 1 or 2.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelia.shed.R;

public class BaseDialog extends Dialog implements View.OnClickListener {

    protected LinearLayout mLayoutRoot;

    protected TextView mTvTitle;
    protected View mViewTitleLine;

    protected LinearLayout mLayoutContent;
    protected TextView mTvMessage;
    protected View mViewContentLine;

    protected LinearLayout mLayoutBottom;
    protected Button mBtnLeft;
    protected Button mBtnMiddle;
    protected Button mBtnRight;

    /**
     * Divider1 is hidden when build gets no right listener, divider2 when it gets no middle
     * listener.
     */
    protected View mViewButtonDivider1, mViewButtonDivider2;

    /**
     * Kept for inflating content views, loading drawables and reading display metrics.
     */
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        mContext = context;

        // Must come before initViews, because findViewById only finds views once the content view
        // is set.
        setContentView(R.layout.dialog_generic);

        initViews();
        initEvents();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initEvents() {
        mBtnLeft.setOnClickListener(this);
        mBtnMiddle.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    private void initViews() {
        mLayoutRoot = (LinearLayout) findViewById(R.id.dialog_generic_layout_root);

        // The view with this id must be a ScrollingTextView, or the cast throws
        // ClassCastException.
        mTvTitle = (ScrollingTextView) findViewById(R.id.dialog_generic_tv_title);

        mViewTitleLine = findViewById(R.id.dialog_generic_view_titleline);
        mLayoutContent = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);

        mTvMessage = (TextView) findViewById(R.id.dialog_generic_tv_message);

        mViewContentLine = findViewById(R.id.dialog_generic_view_contentline);
        mLayoutBottom = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);

        mBtnLeft = (Button) findViewById(R.id.dialog_generic_btn_left);
        mBtnMiddle = (Button) findViewById(R.id.dialog_generic_btn_middle);
        mBtnRight = (Button) findViewById(R.id.dialog_generic_btn_right);

        mViewButtonDivider1 = findViewById(R.id.dialog_generic_view_divider1);
        mViewButtonDivider2 = findViewById(R.id.dialog_generic_view_divider2);

        mLayoutRoot.setVisibility(View.VISIBLE);
    }

    public void setDialogContentView(int contentViewRes) {
        // Inflating with a null parent drops the layout_ attributes of the layout's root, so
        // addView falls back to the container's default layout params.
        View view = LayoutInflater.from(mContext).inflate(contentViewRes, null);
        // Clearing first leaves the new view as the only child of the content area, so repeated
        // calls replace rather than stack.
        if (mLayoutContent.getChildCount() > 0) {
            mLayoutContent.removeAllViews();
        }
        mLayoutContent.addView(view);
    }

    /**
     * Same replacement as the one-argument form, but the caller supplies the layout params that
     * the null-parent inflate cannot apply.
     */
    public void setDialogContentView(int contentViewRes, LinearLayout.LayoutParams layoutParams) {
        View view = LayoutInflater.from(mContext).inflate(contentViewRes, null);
        if (mLayoutContent.getChildCount() > 0) {
            mLayoutContent.removeAllViews();
        }
        mLayoutContent.addView(view, layoutParams);
    }

    public void setDialogContentView(View contentView) {
        if (mLayoutContent.getChildCount() > 0) {
            mLayoutContent.removeAllViews();
        }
        mLayoutContent.addView(contentView);
    }

    /**
     * The shorter overloads pass 0 for the icon, which setTitleIconResource ignores, and null for
     * absent buttons, which setButton hides.
     */
    public BaseDialog build(CharSequence title, CharSequence message) {
        return build(title, 0, message, null, null, null, null, null, null);
    }

    public BaseDialog build(CharSequence title, CharSequence message, CharSequence btnLeft, OnClickListener onLeftClickListener) {
        return build(title, 0, message, btnLeft, onLeftClickListener, null, null, null, null);
    }

    public BaseDialog build(CharSequence title, CharSequence message,
                            CharSequence btnLeft, OnClickListener onLeftClickListener,
                            CharSequence btnRight, OnClickListener onRightClickListener) {
        return build(title, 0, message, btnLeft, onLeftClickListener, null, null, btnRight, onRightClickListener);
    }

    public BaseDialog build(CharSequence title, int drawableResId, CharSequence message,
                            CharSequence btnLeft, OnClickListener onLeftClickListener,
                            CharSequence btnRight, OnClickListener onRightClickListener) {
        return build(title, drawableResId, message, btnLeft, onLeftClickListener, null, null, btnRight, onRightClickListener);
    }

    public BaseDialog build(CharSequence title, int drawableResId, CharSequence message,
                            CharSequence btnLeft, OnClickListener onLeftClickListener,
                            CharSequence btnMiddle, OnClickListener onMiddleClickListener,
                            CharSequence btnRight, OnClickListener onRightClickListener) {
        setTitle(title);
        setTitleIconResource(drawableResId);
        setMessage(message);
        // The bar is hidden before the buttons are set because setButton shows it again for each
        // visible button, so with no buttons it stays hidden.
        setLayoutBottomVisibility(View.GONE);
        setButtonLeft(btnLeft, onLeftClickListener);
        setButtonMiddle(btnMiddle, onMiddleClickListener);
        setButtonRight(btnRight, onRightClickListener);

        // Only the listener is tested here, not the button text. For example, build("Hi", "Saved",
        // "OK", l) hides both dividers and shows only the left button.
        if (onMiddleClickListener == null) {
            mViewButtonDivider2.setVisibility(View.GONE);
        }

        if (onRightClickListener == null) {
            mViewButtonDivider1.setVisibility(View.GONE);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * A null title hides the title and its line. A non-null title is shown, and the line's
     * visibility is left as it was.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title == null) {
            mTvTitle.setVisibility(View.GONE);
            mViewTitleLine.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picked over the CharSequence overload when the argument's static type is SpannableString,
     * and behaves the same.
     */
    public void setTitle(SpannableString title) {
        if (title == null) {
            mTvTitle.setVisibility(View.GONE);
            mViewTitleLine.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }


    public void setMessage(CharSequence message) {
        if (message == null) {
            mTvMessage.setVisibility(View.GONE);
        } else {
            mTvMessage.setText(message);
            mTvMessage.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleIconResource(int resId) {
        // 0 means no icon, and any icon set earlier stays in place.
        if (resId == 0) {
            return;
        }
        Drawable drawable = mContext.getResources().getDrawable(resId);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvTitle.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setButtonLeft(CharSequence text, OnClickListener listener) {
        setButton(mBtnLeft, text, listener);
        // Stored even when null; onClick then ignores that button, which setButton has already
        // hidden.
        mOnClickListenerLeft = listener;
    }

    public void setButtonMiddle(CharSequence text, OnClickListener listener) {
        setButton(mBtnMiddle, text, listener);
        mOnClickListenerMiddle = listener;
    }

    public void setButtonRight(CharSequence text, OnClickListener listener) {
        setButton(mBtnRight, text, listener);
        mOnClickListenerRight = listener;
    }

    private void setButton(Button button, CharSequence text, OnClickListener listener) {
        // A button is shown only with both text and listener. For example, text "OK" with a null
        // listener hides it. The bar is turned on here but never turned off.
        if ((text != null && listener != null)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public void setButtonLeftBackground(int recId) {
        mBtnLeft.setBackgroundResource(recId);
    }

    public void setButtonMiddleBackground(int resId) {
        mBtnMiddle.setBackgroundResource(resId);
    }

    public void setButtonRightBackground(int resId) {
        mBtnRight.setBackgroundResource(resId);
    }

    public void setTitleLineVisibility(int visibility) {
        mViewTitleLine.setVisibility(visibility);
    }

    public void setContentLineVisibility(int visibility) {
        mViewContentLine.setVisibility(visibility);
    }

    public void setLayoutBottomVisibility(int visibility) {
        mLayoutBottom.setVisibility(visibility);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
        // A mask test, so combined values such as BOTTOM | CENTER_HORIZONTAL also match. On a
        // 1080-pixel-wide display the root gets a 1080-pixel minimum width; any other gravity
        // resets it to 0.
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            mLayoutRoot.setMinimumWidth(dm.widthPixels);
        } else {
            mLayoutRoot.setMinimumWidth(0);
        }
    }

    /**
     * The listener receives the button index 0, 1 or 2 as its which argument. The dialog is not
     * dismissed here, so the listener has to do that itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_generic_btn_left:
                if (mOnClickListenerLeft != null) {
                    mOnClickListenerLeft.onClick(this, 0);
                }
                break;
            case R.id.dialog_generic_btn_middle:
                if (mOnClickListenerMiddle != null) {
                    mOnClickListenerMiddle.onClick(this, 1);
                }
                break;
            case R.id.dialog_generic_btn_right:
                if (mOnClickListenerRight != null) {
                    mOnClickListenerRight.onClick(this, 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Written by the setButton methods and read by onClick. A null field means clicks on that
     * button do nothing.
     */
    private OnClickListener mOnClickListenerLeft;
    private OnClickListener mOnClickListenerMiddle;
    private OnClickListener mOnClickListenerRight;
}
