package com.gartadex.graph.render;

/**
 * Supplies previous and current points to animate between, plus the value range and the capacity.
 */
public abstract interface DataSource {
	public abstract void refresh();

	public abstract DataPoint[] getCurrentPoints(int series);

	public abstract float getMaxValue();

	public abstract DataPoint[] getPreviousPoints(int series);

	public abstract float getMinValue();

	public abstract int getCapacity();
}
