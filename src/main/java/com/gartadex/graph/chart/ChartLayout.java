/*
 * Draws a chart frame: a background bitmap or a translucent gray fill, up to four axis label
 * strips around a central content area, then a grid and any child renderers inside that area.
 * setVerticalAxes and setHorizontalAxes set the strip sizes and drop cached rects, and draw
 * rebuilds them lazily and also drops them when the view size no longer matches. Children are
 * drawn in list order after the grid, so later children paint over earlier ones. reset is
 * forwarded to the grid, each axis renderer and each child.
 */
package com.gartadex.graph.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.gartadex.graph.render.ChartRenderer;
import com.gartadex.graph.render.GridRenderer;
import com.gartadex.graph.render.GridType;
import com.gartadex.graph.render.LabelRenderer;

import java.util.ArrayList;
import java.util.Iterator;

public class ChartLayout implements ChartRenderer {

	Bitmap background;
	int verticalMargin;
	int horizontalMargin;
	/**
	 * Holds ChartRenderer objects. It is created on the first addChild, and each entry draws into
	 * the content area.
	 */
	ArrayList children;
	/**
	 * Cached plot area between the axis strips. Draw can move its edges to 8 px from the view edge
	 * on sides without an axis.
	 */
	private Rect contentRect;
	ChartRenderer gridRenderer;
	// axis renderers by side: 0 left, 1 top, 2 bottom, 3 right
	ChartRenderer[] sideRenderers = new ChartRenderer[4];
	private Rect[] sideRects = new Rect[4];

	public ChartLayout(Bitmap bitmap) {
		this.background = bitmap;
	}

	@Override
	public void draw(Canvas canvas, Rect rect, float progress, boolean shifting) {
		// With a null source rect, the whole bitmap is scaled into the view rect.
		if (this.background != null) {
			canvas.drawBitmap(this.background, null, rect, null);
		} else {
			// Without a bitmap, the view gets a light gray fill at alpha 50 out of 255.
			canvas.drawARGB(50, 220, 220, 220);
		}
		// Cached rects are dropped when the width or the height no longer matches, so a resized view
		// is laid out again.
		if ((this.contentRect != null)
				&& ((this.contentRect.width() != rect.width() - this.horizontalMargin * 2)
				|| (this.contentRect.height() != rect.height() - this.verticalMargin * 2))) {
			this.contentRect = null;
			for (int i = 0; i < this.sideRects.length; i++) {
				this.sideRects[i] = null;
			}
		}
		// The area is inset by the margins. For example, a 0,0,400,300 view with a horizontal
		// margin of 40 and a vertical margin of 30 gives 40,30,360,270.
		if (this.contentRect == null) {
			this.contentRect = new Rect(rect.left + this.horizontalMargin, rect.top
					+ this.verticalMargin, rect.right - this.horizontalMargin,
					rect.bottom - this.verticalMargin);
		}
		// The bottom strip is the vertical margin tall and sits below the content area. On a side
		// with no left or right axis it stretches to 8 px from the view edge.
		if (this.sideRenderers[2] != null) {
			if (this.sideRects[2] == null) {
				this.sideRects[2] = new Rect(rect.left + this.horizontalMargin,
						rect.bottom - this.verticalMargin, rect.right
								- this.horizontalMargin, rect.bottom);
				if (this.sideRenderers[0] == null)
					this.sideRects[2].left = (rect.left + 8);
				if (this.sideRenderers[3] == null) {
					this.sideRects[2].right = (rect.right - 8);
				}
			}
			this.sideRenderers[2].draw(canvas, this.sideRects[2], progress, shifting);
		} else {
			// With no bottom axis the content area grows down to 8 px above the view bottom.
			this.contentRect.bottom = rect.bottom - 8;
		}
		if (this.sideRenderers[1] != null) {
			if (this.sideRects[1] == null) {
				this.sideRects[1] = new Rect(rect.left + this.horizontalMargin,
						rect.top, rect.right - this.horizontalMargin, rect.top + this.verticalMargin);
			}
			// Unlike the bottom strip, these side extensions are applied on every draw, not only
			// when the strip is built.
			if (this.sideRenderers[0] == null)
				this.sideRects[1].left = (rect.left + 8);
			if (this.sideRenderers[3] == null) {
				this.sideRects[1].right = (rect.right - 8);
			}
			this.sideRenderers[1].draw(canvas, this.sideRects[1], progress, shifting);
		} else {
			this.contentRect.top = rect.top + 8;
		}
		// The right strip is the horizontal margin wide. It reaches to 8 px from the top or bottom
		// edge where that axis is absent.
		if (this.sideRenderers[3] != null) {
			if (this.sideRects[3] == null) {
				this.sideRects[3] = new Rect(rect.right - this.horizontalMargin,
						rect.top + this.verticalMargin, rect.right, rect.bottom
								- this.verticalMargin);
			}
			if (this.sideRenderers[1] == null)
				this.sideRects[3].top = rect.top + 8;
			if (this.sideRenderers[2] == null) {
				this.sideRects[3].bottom = (rect.bottom - 8);
			}
			this.sideRenderers[3].draw(canvas, this.sideRects[3], progress, shifting);
		} else {
			this.contentRect.right = rect.right - 8;
		}
		if (this.sideRenderers[0] != null) {
			if (this.sideRects[0] == null) {
				this.sideRects[0] = new Rect(rect.left, rect.top + this.verticalMargin, rect.left
						+ this.horizontalMargin, rect.bottom - this.verticalMargin);
			}
			if (this.sideRenderers[1] == null)
				this.sideRects[0].top = rect.top + 8;
			if (this.sideRenderers[2] == null) {
				this.sideRects[0].bottom = (rect.bottom - 8);
			}
			this.sideRenderers[0].draw(canvas, this.sideRects[0], progress, shifting);
		} else {
			this.contentRect.left = rect.left + 8;
		}
		// The grid and the children get the content rect only after all four side checks have
		// moved its edges.
		if (this.gridRenderer != null) {
			this.gridRenderer.draw(canvas, this.contentRect, progress, shifting);
		}
		if (this.children != null)
			for (Iterator iterator = this.children.iterator(); iterator
					.hasNext();) {
				ChartRenderer child = (ChartRenderer) iterator
						.next();
				child
						.draw(canvas, this.contentRect, progress, shifting);
			}
	}

	@Override
	public void reset() {
		if (this.gridRenderer != null) {
			this.gridRenderer.reset();
		}

		for (int i = 0; i < this.sideRenderers.length; i++) {
			if (this.sideRenderers[i] != null) {
				this.sideRenderers[i].reset();
			}
		}

		if (this.children != null)
			for (Iterator iterator = this.children.iterator(); iterator
					.hasNext();) {
				ChartRenderer child = (ChartRenderer) iterator
						.next();
				child.reset();
			}
	}

	@Override
	public void setColor(int value) {
	}

	/**
	 * A negative or too-large position appends. For example, with 2 children a position of 5 adds
	 * the renderer at index 2.
	 */
	public void addChild(int position, ChartRenderer renderer) {
		if (this.children == null) {
			this.children = new ArrayList();
		}
		if ((position < 0) || (position > this.children.size())) {
			position = this.children.size();
		}
		this.children.add(position, renderer);
	}

	/**
	 * Replaces any earlier grid. The new grid starts with its default gray color.
	 */
	public void setGrid(GridType type, int columns, int rows) {
		this.gridRenderer = new GridRenderer(type, columns, rows);
	}

	/**
	 * Passing null removes that axis. Its cached strip is cleared so the next draw rebuilds it,
	 * and so are the content area and the strips across it, whose edges follow these axes.
	 * The margin is the height of the top and bottom strips.
	 */
	public void setVerticalAxes(ArrayList bottom, ArrayList top, int margin) {
		this.verticalMargin = margin;
		this.contentRect = null;
		this.sideRects[0] = null;
		this.sideRects[3] = null;
		if (top != null) {
			this.sideRenderers[1] = new LabelRenderer(top);
			this.sideRects[1] = null;
		} else {
			this.sideRenderers[1] = null;
			this.sideRects[1] = null;
		}

		if (bottom != null) {
			this.sideRenderers[2] = new LabelRenderer(bottom);
			this.sideRects[2] = null;
		} else {
			this.sideRenderers[2] = null;
			this.sideRects[2] = null;
		}
	}

	/**
	 * The margin is the width of the left and right strips. The content area and the top and
	 * bottom strips are cleared because their ends follow these axes.
	 */
	public void setHorizontalAxes(ArrayList left, ArrayList right, int margin) {
		this.horizontalMargin = margin;
		this.contentRect = null;
		this.sideRects[1] = null;
		this.sideRects[2] = null;
		if (left != null) {
			this.sideRenderers[0] = new LabelRenderer(left);
			this.sideRects[0] = null;
		} else {
			this.sideRenderers[0] = null;
			this.sideRects[0] = null;
		}

		if (right != null) {
			this.sideRenderers[3] = new LabelRenderer(right);
			this.sideRects[3] = null;
		} else {
			this.sideRenderers[3] = null;
			this.sideRects[3] = null;
		}
	}
}
