/*
 * Draws a list of text labels along an axis strip. In a rect taller than it is wide they are
 * stacked bottom-up, and otherwise they are laid out in a row. The text size comes from the strip
 * size and the longest label, with 4 characters as a floor. It is computed on the first draw and
 * kept until reset clears it.
 */
package com.gartadex.graph.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

public class LabelRenderer implements ChartRenderer {
	private ArrayList labels;
	private int maxLength;
	private float cellSize;
	Paint paint;
	int color;

	public LabelRenderer(ArrayList labelList) {
		labels = labelList;
		// Starting at 4 means shorter labels are still sized as if four characters long.
		maxLength = 4;
		cellSize = 0.0F;
		Iterator iterator = labelList.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				if (maxLength == 0)
					maxLength = 4;
				paint = new Paint();
				color = Color.WHITE;
				return;
			}
			String label = (String) iterator.next();
			if (label.length() > maxLength)
				maxLength = label.length();
		}
	}

	public void reset() {
		cellSize = 0.0F;
	}

	public void setColor(int value) {
		color = value;
	}

	public void draw(Canvas canvas, Rect rect, float progress, boolean shifting) {
		paint.setColor(color);
		if (labels==null||labels.size() == 0)
			return;

		float step;
		// labels are stacked vertically in a tall area, laid out in a row otherwise
		if (rect.height() > rect.width()) {
			step = (float) rect.height() / labels.size();
			if (cellSize == 0.0F) {
				// The text size is the smaller of the per-label step and width / maxLength, and
				// that second value uses integer division. For example, height 300 and 5 labels
				// give step 60, and width 40 with maxLength 4 gives 10.
				if (step > rect.width() / maxLength)
					cellSize = (rect.width() / maxLength);
				else {
					cellSize = step;
				}
			}
			paint.setTextSize(cellSize);
			for (int i = 0; i < labels.size(); ++i) {
				// Label 0 sits on the bottom edge, and each next label is one step higher.
				canvas.drawText((String) labels.get(i), rect.left + 2, rect.bottom - i
						* step, paint);
			}
		} else {
			step = (float) rect.width() / labels.size();
			if (cellSize == 0.0F) {
				// For example, width 400 and 4 labels give step 100. With maxLength 5 and height
				// 30, the size becomes 20.
				if (step / maxLength > rect.height())
					cellSize = rect.height();
				else {
					cellSize = (step / maxLength);
				}
			}
			paint.setTextSize(cellSize);
			// Centres a maxLength-wide block in each step. In the example above the offset is (100
			// - 100) / 2 = 0.
			float offset = (step - cellSize * maxLength) / 2;
			for (int i = 0; i < labels.size(); ++i)
				canvas.drawText((String) labels.get(i), rect.left + i * step + offset,
						rect.bottom - 2, paint);
		}
	}

}
