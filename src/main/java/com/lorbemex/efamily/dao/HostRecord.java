/*
 * Maps one row of the zhuji table onto fields that load fills from a cursor and that setters
 * change. Each setter stores the new value in its field and also puts it into the inherited values
 * map under its HostTable column name. DaoCache.loadHosts creates one record per row and keeps
 * those that report isPersisted. The online flag is kept in an integer column as 1 or 0.
 */
package com.lorbemex.efamily.dao;

import android.database.Cursor;

import com.gartadex.db.Database;
import com.gartadex.db.DbRecord;

public class HostRecord extends DbRecord{

	protected String type;
	protected String name;
	protected String addr;
	protected String relayServ;
	protected String ip;
	protected String token;
	protected String mfile;
	protected boolean online;
	protected short port;
	protected long timestamp;
	
	public HostRecord(Cursor cur){
		super(cur);
	}

	public HostRecord(Database db, long rowId){
		super(db,rowId);
	}

	/**
	 * Reads the columns by name; a missing column throws IllegalArgumentException, which is caught
	 * so load returns false with the fields read so far already set. The status column is not
	 * read.
	 */
	@Override
	protected boolean load(Cursor cur){
		boolean result = true;
		
		try{
			rowId = cur.getLong(cur.getColumnIndexOrThrow(HostTable._ID));
			name = cur.getString(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_NAME));
			type = cur.getString(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_TYPE));
			addr = cur.getString(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_ADDR));
			port = cur.getShort(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_PORT));

			// Any nonzero value counts as online, which matches the 1 or 0 that setOnline writes.
			if(cur.getInt(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_ONLINE))!=0){
				online = true;
			}else{
				online = false;
			}
			
			token = cur.getString(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_USER_TOKEN));
			relayServ = cur.getString(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_RELAYSERV));
			ip = cur.getString(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_IP));
			timestamp = cur.getLong(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_TIMESTAMP));
			mfile = cur.getString(cur.getColumnIndexOrThrow(HostTable.COLUMN_NAME_MODEL_FILE));
		}catch (IllegalArgumentException e) {
			e.printStackTrace();	result = false;
		}
		
		return result;
	}
	
	@Override
	protected String getTableName() {
		return "zhuji";
	}
	
	public void setName(String name) {
		this.name = name;
		values.put(HostTable.COLUMN_NAME_NAME, name);
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		values.put(HostTable.COLUMN_NAME_TIMESTAMP, timestamp);
	}
	
	public void setPort(short port) {
		this.port = port;
		values.put(HostTable.COLUMN_NAME_PORT, port);
	}

	/**
	 * Writes 1 for true and 0 for false, so a reload through load gives back the same flag.
	 */
	public void setOnline(boolean online) {
		this.online = online;
		if(online){
			values.put(HostTable.COLUMN_NAME_ONLINE, 1);
		}else{
			values.put(HostTable.COLUMN_NAME_ONLINE, 0);
		}
	}
	
	public void setType(String type) {
		this.type = type;
		values.put(HostTable.COLUMN_NAME_TYPE, type);
	}
	
	public void setAddr(String addr) {
		this.addr = addr;
		values.put(HostTable.COLUMN_NAME_ADDR, addr);
	}

	public void setRelayServ(String relayServ) {
		this.relayServ = relayServ;
		values.put(HostTable.COLUMN_NAME_RELAYSERV, this.relayServ);
	}
	
	public String getName() {
		return name;
	}

	public void setToken(String token) {
		this.token = token;
		values.put(HostTable.COLUMN_NAME_USER_TOKEN, token);
	}
	
	public String getAddr() {
		return addr;
	}

	public String getRelayServ() {
		return relayServ;
	}


	public short getPort() {
		return port;
	}

	public String getToken() {
		return token;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns only the name, which may be null.
	 */
	@Override
	public String toString(){
		return this.name;
	}
}
