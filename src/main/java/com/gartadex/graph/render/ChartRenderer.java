package com.gartadex.graph.render;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws into the given rect; progress is the animation fraction and shifting selects the slide
 * animation.
 */
public abstract interface ChartRenderer {
	public abstract void reset();

	public abstract void setColor(int color);

	public abstract void draw(Canvas canvas, Rect rect, float progress,
			boolean shifting);
}
