/*
 * Draws a horizontal row of filled dots, one per page, with the dot of the current page in the
 * selected colour and the others in the normal colour. Nothing is drawn when there are fewer than
 * two pages. The setters store state and invalidate. Changing the page count also resets the
 * current page to 0 and requests a new layout, because onMeasure derives the width from the count,
 * the dot radius and the gap.
 */
package com.app.garbelia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircleIndicator extends View {

    //默认指示器颜色
    private int mNormalColor = 0xff9e9e9e;
    //选中时指示器颜色
    private int mSelectedColor = 0xffffffff;
    //指示器半径
    private int mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    //指示器间距
    private int mItemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());


    /**
     * Created once in init, so the colour setters must update these paints as well as the colour
     * fields.
     */
    private Paint mNormalPaint;
    private Paint mSelectedPaint;

    //总共有多少页
    private int mPageCount = 0;
    //当前选择的是第几页
    private int mCurrentPage = 0;


    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化图形工具
     */
    private void init() {
        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalPaint.setColor(mNormalColor);
        mNormalPaint.setStyle(Paint.Style.FILL);

        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(mSelectedColor);
        mSelectedPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With one page nothing is drawn, but onMeasure still reserves one dot plus two gaps.
        if (mPageCount < 2)
            return;

        for (int i = 0; i < mPageCount; i++) {
            drawPoint(canvas, i);
        }
    }

    /**
     * 绘制圆点
     *
     * @param canvas
     * @param position 当前位置
     */
    private void drawPoint(Canvas canvas, int position) {
        /*
        x坐标点=mItemPadding*(position+1)+(mRadius*2)*position+mRadius
        y坐标点=getPaddingTop()+mRadius
        */
        float x = mItemPadding * (position + 1) + mRadius * 2 * position + mRadius;
        // Example at density 1 (radius 3, gap 5): position 0 gives x = 5 + 0 + 3 = 8 and position
        // 1 gives x = 10 + 6 + 3 = 19, so the centres are one gap plus one diameter apart.
        float y = getPaddingTop() + mRadius;
        // A current page outside 0 to count - 1 matches no position, so no dot is highlighted.
        if (position == mCurrentPage) {
            canvas.drawCircle(x, y, mRadius, mSelectedPaint);
        } else {
            canvas.drawCircle(x, y, mRadius, mNormalPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec),
                heightMode = MeasureSpec.getMode(heightMeasureSpec),
                widthSpeedSize = MeasureSpec.getSize(widthMeasureSpec),
                heightSpeedSize = MeasureSpec.getSize(heightMeasureSpec),
                width, height;

        // One gap before each dot and one after the last. Example: 3 pages at density 1 gives 3 *
        // 6 + 5 * 4 = 38, and the last dot's right edge at 33 leaves a 5-pixel trailing gap.
        width = mPageCount * mRadius * 2 + mItemPadding * (mPageCount + 1);
        height = mRadius * 2 + getPaddingTop() + getPaddingBottom();

        // An EXACTLY spec can only shrink the size to the given value. AT_MOST and UNSPECIFIED
        // return the content size without clamping.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? Math.min(widthSpeedSize, width) : width,
                heightMode == MeasureSpec.EXACTLY ? Math.min(heightSpeedSize, height) : height);
    }

    public int getmCurrentPage() {
        return mCurrentPage;
    }

    public void setmCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
        invalidate();
    }

    public int getmPageCount() {
        return mPageCount;
    }

    public void setmPageCount(int mPageCount) {
        this.mPageCount = mPageCount;
        // Back to the first dot, so the previous index cannot point past the new count.
        mCurrentPage = 0;
        // The width follows the page count, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
        this.mNormalPaint.setColor(this.mNormalColor);
        invalidate();
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
        this.mSelectedPaint.setColor(this.mSelectedColor);
        invalidate();
    }

}
