package com.gartadex.graph.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Copies each frame's interpolated time into the view's progress, which onDraw passes to the axis.
 */
class AxisAnimation extends Animation {
    final AxisView axis;

    AxisAnimation(AxisView axis) {
        this.axis = axis;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        axis.progress = interpolatedTime;
        // A hardware-drawn view replays its last picture unless invalidated, so each frame asks
        // for a new onDraw.
        axis.invalidate();
        super.applyTransformation(interpolatedTime, t);
    }
}
