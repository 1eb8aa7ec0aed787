/*
 * Chooses which grid lines the grid renderer draws.
 */
package com.gartadex.graph.render;

public enum GridType {
	NONE, HORIZENTAL, VIRTICAL, CORSSGRID;
}
