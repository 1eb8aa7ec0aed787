package com.gartadex.net;

/**
 * A frame payload: its length, its type byte, and its bytes written into a buffer.
 */
public interface ByteReader {
  int payloadLength(int reserved);

  byte frameType();

  int writePayload(byte[] buf, int offset);
}
