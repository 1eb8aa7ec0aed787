/*
 * Serializable holder for one device's connection settings and its runtime state.
 * MainActivity.buildDeviceInfo fills it, and DeviceCache reads it back from files. The accessors
 * only store and return values, apart from the port, which is parsed from a string. No
 * serialVersionUID is declared, so changing the fields changes the default one, and
 * DeviceCache.readDevice then fails with an IOException and deletes the stored file.
 */
package com.lorbemex.suv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo implements Serializable{

	 
	private String host;
	private String name;
	private String user;
	private int port;
	private String password;
	private String pwd;
	private boolean online = false; 	
	public String serial = null;
	public String mac = null;
	public int channelCount;
	public int level = 0;
	public int count = 0;	
	
	
	private List channels = new ArrayList();		
	private List streams = new ArrayList();	
	private DeviceDetail detail = new DeviceDetail();		
	public int id;
	public int index = -1;		
	private String vendor = "hust";	
	private boolean locked = false;	
	private String address;		
	private boolean hidden = false;	
	private boolean selected = false;
	public boolean checked = false;
	
	 
	public boolean enabled = false;	
	public boolean visible = false;	
	// login handle of the P2P client, -1 while not logged in
	public int deviceId = -1;
	public boolean connecting = false;
	public boolean streaming = false;
	// -1 marks a failed device
	public int state;
	public int mergeAbility;
	private boolean snapshotPending;
	 
	
	
	
	/**
	 * The field initializers have already created these objects, and the constructor replaces them
	 * with fresh ones.
	 */
	public DeviceInfo(){
		channels = new ArrayList();		
		streams = new ArrayList();	
		detail = new DeviceDetail();		
		address = null;
	}
	 
	public String getAddress() {
		return address;
	}	
	
	public void setChannelCount(int channelCount){
		this.channelCount = channelCount;
	}
	
	public void setName(String name){
		this.name = name;
	}

	public void setOnline(boolean online){
		this.online = online;
	}

 
	public String getName(){
		return this.name;
	}
	
	public void setHost(String host){
		this.host = host;
	}
	
	public String getHost(){
		return this.host;
	}
	
	 
	public String getUser(){
		return this.user;
	}
	
	/**
	 * "6001" becomes 6001; a non-numeric string throws NumberFormatException.
	 */
	public void setPort(String port){
		this.port = Integer.parseInt(port);
	}

	public int getPort() {
		return port;
	}
	
	public void setPassword(String password){
		this.password = password;
	}
	
	public String getPassword(){
		return this.password;
	}
	public boolean isOnline(){
		return this.online;
	}
    public void setPwd(String pwd){
    	this.pwd = pwd;
    }
	
	public String getPwd(){
		return this.pwd;		
	}
	public void setAddress(String address) {
		this.address = address;
	}	
	
	public void setSnapshotPending(boolean snapshotPending) {
		this.snapshotPending = snapshotPending;
	}
	
	/**
	 * The thumbnail is saved under the device name.
	 */
	public String getSnapshotName() {
		return this.name;
	}
	
	
 
	
	
}
