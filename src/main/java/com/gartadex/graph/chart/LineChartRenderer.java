/*
 * Plots a DataSource as circles joined by lines and animates from the previous point array to the
 * current one as progress runs from 0 to 1. In normal mode each value morphs vertically at a fixed
 * x. In shifting mode each point slides horizontally from the slot in its index field to its array
 * slot, and points pushed past an edge are redrawn from the previous array. The arrays are fetched
 * only in reset, so nothing is drawn until reset has run. At progress 1 the source is refreshed
 * for the next animation.
 */
package com.gartadex.graph.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.gartadex.graph.render.ChartRenderer;
import com.gartadex.graph.render.DataPoint;
import com.gartadex.graph.render.DataSource;

public class LineChartRenderer implements ChartRenderer {
	DataSource dataSource;
	DataPoint[] previousPoints;
	DataPoint[] currentPoints;
	int pointCount;
	Paint paint;

	public LineChartRenderer(DataSource dataSource) {
		this.dataSource = dataSource;
		pointCount = dataSource.getCapacity();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(6F);
		paint.setColor(Color.YELLOW);
	}

	public void reset() {
		// With zero capacity, reset returns here, so the arrays stay null and draw exits before it
		// divides by pointCount.
		if ((dataSource == null) || (pointCount == 0))
			return;
		pointCount = dataSource.getCapacity();
		previousPoints = dataSource.getPreviousPoints(0);
		currentPoints = dataSource.getCurrentPoints(0);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void draw(Canvas canvas, Rect rect, float progress, boolean shifting) {
		if ((currentPoints == null) || (previousPoints == null))
			return;
		// Step is an integer, so leftover pixels stay empty on the right. For example, width 300
		// with 10 slots gives step 30, and point j is centred at left + 30j + 15.
		int step = rect.width() / pointCount;
		float max = dataSource.getMaxValue();
		float min = dataSource.getMinValue();
		// Clipping hides points that slide outside the rect, and restore at the end undoes it.
		canvas.save();
		canvas.clipRect(rect);
		for (int j = 0; j < currentPoints.length; j++) {
			if (!shifting) {
				// values morph from the previous to the current ones in place
				float value = previousPoints[j].value
						+ (currentPoints[j].value - previousPoints[j].value)
						* progress;
				float x = rect.left + j * step + step / 2;
				// Max maps to the top and min to the bottom. For example, a value of 75 in 0..100
				// with height 200 lands 50 px below the top.
				float y = rect.top + (max - value) / (max - min) * rect.height();
				canvas.drawCircle(x, y, 8F, paint);
				// The last point has no following segment.
				if (j == currentPoints.length - 1)
					break;
				float nextValue = previousPoints[(j + 1)].value
						+ (currentPoints[(j + 1)].value - previousPoints[(j + 1)].value)
						* progress;
				canvas.drawLine(x, y, rect.left + (j + 1) * step + step / 2,
						rect.top + (max - nextValue) / (max - min) * rect.height(),
						paint);
			} else {
				// points slide from their old index to their new position
				float targetX = rect.left + j * step + step / 2;
				// The index holds the slot the point comes from. For example, index 3 at j = 2
				// moves one step left as progress goes from 0 to 1.
				float startX = rect.left + currentPoints[j].index * step + step / 2;
				float x = startX + (targetX - startX) * progress;
				float y = rect.top
						+ (max - currentPoints[j].value) / (max - min) * rect.height();
				canvas.drawCircle(x, y, 8F, paint);
				if (x > rect.right) {
					// This stop keeps wrapped + 1 inside previousPoints. With 10 previous points
					// the loop stops at index 18 or more, and index 12 gives wrapped 3.
					if (currentPoints[j].index >= 2 * (previousPoints.length - 1))
						break;
					int wrapped = currentPoints[j].index - previousPoints.length + 1;
					float wrapX = rect.left + wrapped * step + step / 2 - currentPoints[0].index
							* step * progress;
					float wrapY = rect.top + (max - previousPoints[wrapped].value)
							/ (max - min) * rect.height();
					canvas.drawCircle(wrapX, wrapY, 8F, paint);
					if (j == currentPoints.length - 1)
						break;
					canvas.drawLine(wrapX, wrapY, wrapX + step, rect.top
							+ (max - previousPoints[(wrapped + 1)].value) / (max - min)
							* rect.height(), paint);
				} else if (x + step < rect.left) {
					int wrapped = currentPoints[j].index + previousPoints.length;
					float wrapX = rect.left + wrapped * step + step / 2 - currentPoints[0].index
							* step * progress;
					float wrapY = rect.top + (max - previousPoints[wrapped].value)
							/ (max - min) * rect.height();
					canvas.drawCircle(wrapX, wrapY, 8F, paint);
					if ((j == currentPoints.length - 1) || (wrapped < 1))
						break;
					canvas.drawLine(wrapX, wrapY, wrapX - step, rect.top
							+ (max - previousPoints[(wrapped - 1)].value) / (max - min)
							* rect.height(), paint);
				} else {
					if (j == currentPoints.length - 1)
						break;
					canvas.drawLine(x, y, x + step, rect.top
							+ (max - currentPoints[(j + 1)].value) / (max - min)
							* rect.height(), paint);
				}
			}
		}
		// Once the animation ends, the source is refreshed so that the current points become the
		// next starting state.
		if (progress == 1.0D)
			dataSource.refresh();
		canvas.restore();
	}
}
