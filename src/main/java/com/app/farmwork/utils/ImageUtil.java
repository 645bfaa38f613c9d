package com.app.farmwork.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Unit conversion and watermarking for pictures.
 */
public class ImageUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns a copy of bitmap with text drawn in its bottom right corner. size is the text size in
     * pixels, the paddings from the right and bottom edges are in dp.
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                               int paddingRight, int paddingBottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = bitmap.copy(config, true);
        float x = result.getWidth() - paint.measureText(text) - dp2px(context, paddingRight);
        float y = result.getHeight() - paint.descent() - dp2px(context, paddingBottom);
        new Canvas(result).drawText(text, x, y, paint);
        return result;
    }
}
