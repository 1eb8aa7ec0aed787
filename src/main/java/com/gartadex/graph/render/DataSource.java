/*
 * Supplies point arrays, value range and capacity to the line renderer.
 */
package com.gartadex.graph.render;

public interface DataSource {
	void refresh();

	DataPoint[] getCurrentPoints(int series);

	float getMaxValue();

	DataPoint[] getPreviousPoints(int series);

	float getMinValue();

	int getCapacity();
}
