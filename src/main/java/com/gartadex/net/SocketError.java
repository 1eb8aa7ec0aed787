/*
 * Reasons handed to a connection listener when a socket closes.
 */
package com.gartadex.net;

public enum SocketError {
  CONNECT_REFUSED, CONNECT_TIMEOUT, DATA_TIMEOUT, UNKNOWN_HOST, SOCK_RESET, UNKOWN_ERR, SECURITY_ERR;
}
