package com.gartadex.net;

/**
 * define data filter for input data, filter data before receiving
 */
public interface DataFilter {
  /**
   * Checks len bytes of data from start; true lets them through.
   */
  boolean accept(byte[] data, int start, int len);
}
