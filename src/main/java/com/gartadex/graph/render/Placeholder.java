/*
 * An empty class with no fields or methods.
 */
package com.gartadex.graph.render;

public class Placeholder {}
