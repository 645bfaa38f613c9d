/*
 * Maps animation progress in [0,1] onto a curve sampled at evenly spaced points, blending linearly
 * between neighbouring samples. Subclasses supply the table, which needs at least two values.
 */
package chihane.jdaddressselector;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {

    private final float mStepSize;

    private final float[] mValues;

    //查找表插补值
    public LookupTableInterpolator(float values[]) {
        mValues = values;
        mStepSize = 1.0F / (float) (mValues.length - 1);
    }

    public float getInterpolation(float input) {
        if (input >= 1.0F)
            return 1.0F;
        if (input <= 0.0F) {
            return 0.0F;
        } else {
            // With 5 values and input 0.6: k = (int)(4 * 0.6) = 2, the step is 0.25, and f = (0.6
            // - 0.5) / 0.25 = 0.4. The min keeps k + 1 inside the table.
            int k = Math.min((int) ((float) (mValues.length - 1) * input), mValues.length - 2);

            float f = (input - (float) k * mStepSize) / mStepSize;

            return mValues[k] + f * (mValues[k + 1] - mValues[k]);
        }
    }
}
