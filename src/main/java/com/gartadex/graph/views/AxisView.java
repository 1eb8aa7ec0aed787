/*
 * Draws a ChartLayout across the whole view, passing it a progress value from 0 to 1 and a
 * direction flag so the layout can animate its appearance. show resets the layout, then either
 * starts an AxisAnimation that moves progress from 0 to 1 over 200 ms or, with animation off,
 * jumps straight to 1. onDraw hands the current progress and direction to the layout on every
 * frame. setAxis must be called before show, since show calls reset on the layout without a check.
 */
package com.gartadex.graph.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.gartadex.graph.chart.ChartLayout;

public class AxisView extends View {
    private Rect bounds = null;
    private ChartLayout axis;
    private Animation animation;
    private boolean reverse = false;
    /**
     * Package-visible so AxisAnimation can write the interpolated time here; 1 means fully drawn.
     */
    float progress = 1f;

    public AxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Animation is on by default, so a new view animates on its first show.
        setAnimationEnabled(true);
    }

    public void show(boolean upwards) {
        axis.reset();
        if (animation != null) {
            progress = 0.0f;
            startAnimation(animation);
        } else
            progress = 1f;
        // Stored for onDraw, which passes it to the layout as the reverse argument.
        reverse = upwards;
    }

    protected void setAnimationEnabled(boolean enabled) {
        if (!enabled)
            animation = null;
        else {
            // An existing animation is kept, and the duration is set to 200 ms either way.
            if (animation == null)
                animation = new AxisAnimation(this);
            animation.setDuration(200L);
        }
    }

    public ChartLayout getAxis() {
        return axis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is rebuilt when the width or the height changes.
        if ((bounds == null) || (getWidth() != bounds.width()) || (getHeight() != bounds.height())) {
            bounds = new Rect(0, 0, getWidth(), getHeight());
        }
        if (axis != null) {
            // A view without a layout draws nothing beyond its background.
            axis.draw(canvas, bounds, progress, reverse);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int modHeight = heightSize;

        // With an upper bound only, take three quarters of the available height.
        if (heightMode == MeasureSpec.AT_MOST) {
            // Example: an AT_MOST height of 400 px gives 300. EXACTLY and UNSPECIFIED keep the
            // height as given, and the width is always taken as given.
            modHeight = heightSize * 3 / 4;
        }
        setMeasuredDimension(widthSize, modHeight);
    }

    public void setAxis(ChartLayout axis) {
        this.axis = axis;
    }
}
