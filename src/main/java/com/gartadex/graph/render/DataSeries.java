/*
 * Keeps a bounded series as two DataPoint lists: the previous values where an animation starts and
 * the current values where it ends. setValues and addValue fill both lists. updateValues scrolls
 * new values in from either side and gives each current point the index of the slot it slides
 * from. refresh then moves the current points into the previous list and renumbers them from 0, so
 * the next animation starts from rest.
 */
package com.gartadex.graph.render;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class DataSeries implements DataSource {
	ArrayList previousPoints = new ArrayList();

	ArrayList currentPoints = new ArrayList();

	float maxValue = 100.0F;

	float minValue = 0.0F;

	int capacity = 0;

	public DataSeries(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Both lists then hold the same DataPoint objects, so the renumbering also resets the indices
	 * of the current points.
	 */
	public void refresh() {
		this.previousPoints.clear();
		int i = 0;
		for (Iterator iterator = this.currentPoints.iterator(); iterator
				.hasNext();) {
			DataPoint point = (DataPoint) iterator.next();
			point.index = (i++);
			this.previousPoints.add(point);
		}
	}

	public void addValue(float value) {
		// Until the series is full, each new point rises from minValue. After that, the value
		// scrolls in at the end.
		if (previousPoints.size() < capacity) {
			DataPoint previousPoint = new DataPoint(previousPoints.size(),
					minValue);
			previousPoints.add(previousPoint);
			DataPoint currentPoint = new DataPoint(currentPoints.size(),
					value);
			currentPoints.add(currentPoint);
		} else {
			ArrayList values = new ArrayList();
			values.add(Float.valueOf(value));
			updateValues(values, false);
		}
	}

	public void setRange(float min, float max) {
		minValue = min;
		maxValue = max;
	}

	public void setValues(ArrayList list) {
		Log.e("DSsetpoints", this.previousPoints.size() + ":" + list.size()
				+ ":" + this.capacity);
		// The previous list is rebuilt at minValue only when its size differs, so a same-sized
		// update morphs from the old values.
		if (this.previousPoints.size() != list.size()) {
			this.previousPoints.clear();
			for (int j = 0; (j < list.size()) && (j < this.capacity); ++j) {
				DataPoint previousPoint = new DataPoint(j, this.minValue);
				this.previousPoints.add(previousPoint);
			}
		}
		this.currentPoints.clear();

		for (int i = 0; (i < list.size()) && (i < this.capacity); ++i) {
			DataPoint currentPoint = new DataPoint(i, ((Float) list.get(i))
					.floatValue());
			this.currentPoints.add(currentPoint);
		}
	}

	/**
	 * Inserts new values at the front when prepend is set, otherwise appends
	 * them at the end, dropping as many old values from the other side.
	 */
	public void updateValues(ArrayList list, boolean prepend) {
		int j;
		if (currentPoints.size() == 0) {
			setValues(list);
			return;
		}
		if (prepend) {
			// Only the last capacity values are kept, and extras are dropped from the front.
			for (; list.size() > capacity; list.remove(0))
				;
			int i = list.size();
			while (i > currentPoints.size()) {
				--i;
				DataPoint previousPoint = new DataPoint(i, 0.0F);
				previousPoints.add(previousPoints.size() - 1, previousPoint);
			}
			// After the loop above, i is the smaller of the list size and the current count, and
			// that many points are dropped from the end.
			for (j = 0; j < i; ++j)
				currentPoints.remove(currentPoints.size() - 1);

			for (j = list.size() - 1; j >= 0; --j) {
				// Prepended points get negative indices, for example -2 and -1 for two values, so
				// in shifting mode they start left of the rect.
				DataPoint currentPoint = new DataPoint(j - list.size(),
						((Float) list.get(j)).floatValue());
				currentPoints.add(0, currentPoint);
			}
			return;
		}
		while (list.size() > capacity) {
			list.remove(list.size() - 1);
		}
		j = list.size();
		if (j > this.currentPoints.size()) {
			j = this.currentPoints.size();
		}
		// The j oldest points are dropped from the front. For example, 10 points and 3 new values
		// remove indices 0..2 and leave 3..9.
		for (int k = 0; k < j; ++k) {
			this.currentPoints.remove(0);
		}
		// New indices continue past the old end. In the example above they are 10, 11 and 12, so
		// new points slide in from the right.
		int index = j + this.currentPoints.size();
		for (Iterator iterator = list.iterator(); iterator.hasNext(); ++index) {
			Float value = (Float) iterator.next();
			DataPoint currentPoint = new DataPoint(index,
					value.floatValue());
			this.currentPoints.add(currentPoint);
		}
	}

	/**
	 * The array holds the same DataPoint objects as the list, so a change to a point's fields
	 * affects the series.
	 */
	public DataPoint[] getCurrentPoints(int series) {
		DataPoint[] points = new DataPoint[this.currentPoints.size()];
		for (int i = 0; i < points.length; ++i) {
			points[i] = ((DataPoint) this.currentPoints.get(i));
		}
		return points;
	}

	public float getMaxValue() {
		return this.maxValue;
	}

	public DataPoint[] getPreviousPoints(int series) {
		DataPoint[] points = new DataPoint[this.previousPoints.size()];
		for (int i = 0; i < points.length; ++i) {
			points[i] = ((DataPoint) this.previousPoints.get(i));
		}
		return points;
	}

	public float getMinValue() {
		return this.minValue;
	}

	public int getCapacity() {
		return capacity;
	}
}
