/*
 * Serializable record of one device's id, name, port, key, token, credentials and status, with
 * zero or null defaults.
 */
package com.lorbemex.suv.model;

import java.io.Serializable;

public class DeviceDetail implements Serializable{	
	 
	public int id = 0;	
	public String name = null;	
	public int port = 0;	
	public byte[] key = null;	
	public byte[] token = null;	
	public String user = null;	
	public String password = null;	
	public int status = 0;	
	
	
	
	
}
