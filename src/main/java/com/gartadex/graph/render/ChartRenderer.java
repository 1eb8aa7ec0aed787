/*
 * Contract for drawing into a rect with animation progress, color and reset.
 */
package com.gartadex.graph.render;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface ChartRenderer {
	void reset();

	void setColor(int color);

	void draw(Canvas canvas, Rect rect, float progress,
			boolean shifting);
}
