/*
 * Empty type that OWSPSession holds as its listener; it declares no methods.
 */
package com.lorbemex.suv.net;

public interface OWSPListener {

}
