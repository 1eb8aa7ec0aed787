/*
 * Holds one parsed command: its display name, a key, and a private copy of the command bytes.
 */
package com.lorbemex.efamily.cfgfile;

public class Command 
{
	public String name;
	public int key;
	protected byte[]	cmd;
	int style,location;
	public final byte[] getCmds(){return cmd;}
	public void setCmds(byte[] data,int pos,int len)
	{
		cmd=new byte[len];
		for(int i=0;i<len;i++)
			cmd[i]=data[i+pos];
	}
	@Override
	public String toString()
	{
		return name;
	}
}
