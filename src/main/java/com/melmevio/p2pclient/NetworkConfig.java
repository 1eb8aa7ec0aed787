/*
 * Plain holder of device network settings: four ports, a DHCP flag, addresses and mask as ints,
 * and the MAC as a string.
 */
package com.melmevio.p2pclient;

public class NetworkConfig {
	public int mobile_port;
	public int http_port;
	public int data_port;
	public int cmd_port ;	
	public int dhcp_enable; 
	public int ip; 
	public int gateway; 
	public int submask; 
	public int dns1;    
	public int dns2;    
	public String mac;  
}
