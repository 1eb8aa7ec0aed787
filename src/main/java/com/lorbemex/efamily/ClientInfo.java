/*
 * Plain holder for a client version, download URL, message and forced flag, tied to a NetService.
 */
package com.lorbemex.efamily;

public class ClientInfo {
    public String version;
    public String downloadUrl;
    public String message;
    public boolean forced;
    final NetService owner;

    public ClientInfo(NetService s) {
        owner = s;
    }
}
