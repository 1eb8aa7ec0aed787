package com.gartadex.net;

/**
 * Sequential reader over a byte source, by bits or whole bytes.
 */
public interface ByteReader {
  int readBits(int numBits);

  byte readByte();

  int readBytes(byte[] buf, int xorOffset);
}
