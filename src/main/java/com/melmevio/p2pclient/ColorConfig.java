package com.melmevio.p2pclient;

/**
 * Returned by Network_ClientGetChannelColorConfig and handed to onColorInfo.
 */
public class ColorConfig {
}
