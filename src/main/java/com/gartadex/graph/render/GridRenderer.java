/*
 * Draws evenly spaced interior grid lines across a rect. HORIZENTAL gives horizontal lines,
 * VIRTICAL gives vertical lines, CORSSGRID gives both, and any other type gives none. The outer
 * edges are never drawn, and the color set by setColor is applied at the start of each draw.
 */
package com.gartadex.graph.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class GridRenderer implements ChartRenderer {

	int columns;
	GridType gridType;
	int rows;
	Paint paint;
	int color;

	public GridRenderer(GridType type, int columns, int rows) {
		this.gridType = type;
		this.columns = columns;
		this.rows = rows;

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.color = Color.GRAY;
	}

	@Override
	public void draw(Canvas canvas, Rect rect, float progress, boolean shifting) {
		this.paint.setColor(this.color);

		if ((this.gridType == GridType.HORIZENTAL)
				|| (this.gridType == GridType.CORSSGRID)) {
			float cellHeight = (float) rect.height() / this.rows;
			for (int j = 1; j < this.rows; j++) {
				canvas.drawLine(rect.left, rect.bottom - j * cellHeight, rect.right,
						rect.bottom - j * cellHeight, this.paint);
			}

		}

		if ((this.gridType == GridType.VIRTICAL)
				|| (this.gridType == GridType.CORSSGRID)) {
			float cellWidth = (float) rect.width() / this.columns;
			for (int j = 1; j < this.columns; j++) {
				canvas.drawLine(rect.left + j * cellWidth, rect.top, rect.left + j
						* cellWidth, rect.bottom, this.paint);
			}

		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void setColor(int value) {
		this.color = value;
	}
}
