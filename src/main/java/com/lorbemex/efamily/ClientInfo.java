package com.lorbemex.efamily;

public class ClientInfo {
    public String version;
    public String imei;
    public String model;
    public boolean autoLogin;
    final NetService owner;

    public ClientInfo(NetService s) {
        owner = s;
    }
}
