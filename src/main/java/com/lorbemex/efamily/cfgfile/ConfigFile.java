/*
 * Reads a configuration file that starts with two comma-separated text header lines, followed by
 * fixed-size binary command records. The first header gives name, label, group and type. The
 * second gives version, flags, the record size and an optional url. Each record goes to the native
 * getCommand, and non-null results are collected into commands. status holds a message describing
 * the outcome. The static block loads the native library before getCommand can run.
 */
package com.lorbemex.efamily.cfgfile;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class ConfigFile
{
	public ArrayList commands;
	public String status;
	public String label;
	private String name;
	private String type,group;
	int version,flags;
	public String url;
	private static int nameIndex=0,labelIndex=1,groupIndex=2,typeIndex=3,reservedIndex=4;
	private static int versionIndex=0,flagsIndex=1,commandSizeIndex=2,urlIndex=3;
	private native Command getCommand(byte[] data);
	static 
	{
		System.loadLibrary("cfgfile");
	}
	
	public boolean loadFile(String filePath)
	{
		InputStream in=null;
		try
		{
			// Each header line is read into this 128-byte buffer. A line of 128 or more bytes
			// reaches the length guard before its newline.
			byte byteData[]=new byte[128];
			in=new FileInputStream(filePath);
			int cnt=0;
			while(true)
			{
				// a line filling the whole buffer counts as empty
				if(cnt>=byteData.length)
				{
					cnt=0;
					break;
				}
				int b=in.read();
				if(b==-1||b==0x0a)
				{
					byteData[cnt]=0;
					break;
				}
				byteData[cnt++]=(byte) b;
			}
			
			// Splitting "a, b, c, d" gives four fields, each trimmed. With fewer than four fields,
			// only status is set and the header fields keep their previous values.
			String []properties=new String(byteData,0,cnt,"UTF-8").split(",");
			if(properties.length<4)
			{
				status="配置文件头1错误:";
			}
			else 
			{
				name=properties[nameIndex].trim();
				label=properties[labelIndex].trim();
				group=properties[groupIndex].trim();
				type=properties[typeIndex].trim();
			}
			int firstLen=cnt;
			cnt=0;
			while(true)
			{
				// a line filling the whole buffer reuses the first line's length
				if(cnt>=byteData.length)
				{
					cnt=firstLen;
					break;
				}
				int b=in.read();
				if(b==-1||b==0x0a)
				{
					byteData[cnt]=0;
					break;
				}
				byteData[cnt++]=(byte) b;
			}
			
			properties=new String(byteData,0,cnt,"UTF-8").split(",");
			int commandlen=0;
			if(properties.length<3)
			{
				status="配置文件头2错误"+properties.length;
			}
			else 
			{
				// Integer.valueOf throws NumberFormatException on non-numeric text, and the
				// generic catch turns that into a false return.
				version=Integer.valueOf(properties[versionIndex].trim());
				flags=Integer.valueOf(properties[flagsIndex].trim());

				commandlen=Integer.valueOf(properties[commandSizeIndex].trim());
			}
			if(properties.length>3)
			{
				url=properties[urlIndex].trim();
				Log.e("ConfigFile", "head 2:"+url);
			}
		
			// A missing second header or a zero record size stops loading here, leaving commands
			// unassigned.
			if(commandlen==0){
				Log.e("ConfigFile", status);
				in.close();
				return false;
			}

			commands=new ArrayList();
			byte command[]=new byte[commandlen];
			int cmdcount=0;
			// The loop stops at the first read that returns fewer than commandlen bytes, so a
			// trailing partial record is dropped.
			while( in.read(command)==commandlen)
			{
				Command cmd=getCommand(command);
				if(cmd!=null){
					commands.add(cmd);
					cmdcount++;
				}
			}
			in.close();
			this.status=filePath+"共导入"+commands.size()+"/"+cmdcount+"个命令";
		}
		catch (FileNotFoundException e) 
		{
			status=e.getMessage();
			Log.e("ConfigFile", status);
			return false;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			status=e.getMessage();
			if(in!=null)
				try { in.close(); } catch (Exception x) { }
			return false;
		}
		return true;
	}
	
}
