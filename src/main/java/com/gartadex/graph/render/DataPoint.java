/*
 * One plotted value, plus the slot index it animates from.
 */
package com.gartadex.graph.render;

public class DataPoint {
	public float value = 0.0F;

	public int index = 0;

	public DataPoint(int index, float value) {
		this.index = index;
		this.value = value;
	}
}
