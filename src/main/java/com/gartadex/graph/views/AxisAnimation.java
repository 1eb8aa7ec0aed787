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
        super.applyTransformation(interpolatedTime, t);
    }
}
