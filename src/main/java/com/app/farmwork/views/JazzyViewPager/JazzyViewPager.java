package com.app.farmwork.views.JazzyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that turns its pages while they slide. The adapter registers each page's object with
 * setObjectForPosition so the pager can find the page views to turn.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Tablet
    }

    private static final float TABLET_ANGLE = 30f;

    private TransitionEffect effect = TransitionEffect.Standard;
    private final HashMap<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (effect == TransitionEffect.Tablet) {
            // The leaving page turns away as the entering one turns in, each about its center.
            turn(findViewFromObject(position), TABLET_ANGLE * offset);
            turn(findViewFromObject(position + 1), -TABLET_ANGLE * (1 - offset));
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private void turn(View view, float rotationY) {
        if (view != null) {
            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setRotationY(rotationY);
        }
    }

    private View findViewFromObject(int position) {
        Object object = objects.get(position);
        if (object == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }
}
