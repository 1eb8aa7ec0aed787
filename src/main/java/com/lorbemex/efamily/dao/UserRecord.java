/*
 * Maps one row of the yonghu table onto account and server fields that load fills from a cursor
 * and that setters change. Each setter stores its value in the field and also in the inherited
 * values map under its UserTable column. A login flag is shared by every instance: isLoggedIn sets
 * it once sn equals active, and markLoggedIn sets it directly. DaoCache keeps one instance as the
 * current user.
 */
package com.lorbemex.efamily.dao;

import android.database.Cursor;

import com.gartadex.db.DbRecord;

public class UserRecord extends DbRecord{

	/**
	 * Static, so once any record sets it to true it stays true for every UserRecord in the
	 * process.
	 */
	private static boolean loggedIn = false;
	
	protected String account;
	protected String name;
	protected String pw;
	protected boolean autoLogin;
	protected String servAddr;
	protected String sn;
	protected String active;
	protected short servPort;
	
	public UserRecord(Cursor cur){
		super(cur);
	}

	/**
	 * Besides a missing column, any other exception thrown while reading is also caught and turned
	 * into false.
	 */
	@Override
	protected boolean load(Cursor cur){
		boolean result = true;
		
		try{
			account = cur.getString(cur.getColumnIndexOrThrow(UserTable.COLUMN_NAME_ACCOUNT));
			name = cur.getString(cur.getColumnIndexOrThrow(UserTable.COLUMN_NAME_NAME));
			pw = cur.getString(cur.getColumnIndexOrThrow(UserTable.COLUMN_NAME_PASSWORD));
			if(cur.getInt(cur.getColumnIndexOrThrow(UserTable.COLUMN_NAME_AUTO_LOGIN))!=0){
				autoLogin = true;
			}else{
				autoLogin = false;
			}
			servAddr = cur.getString(cur.getColumnIndexOrThrow(UserTable.COLUMN_NAME_SERVER_ADDR));
			servPort = cur.getShort(cur.getColumnIndexOrThrow(UserTable.COLUMN_NAME_SERVER_PORT));
			sn = cur.getString(cur.getColumnIndexOrThrow(UserTable.COLUMN_NAME_SN));
			active = cur.getString(cur.getColumnIndexOrThrow(UserTable.COLUMN_NAME_ACTIVE));
			// rowId is read last, so when an earlier column is missing the id from this row is
			// never set.
			rowId = cur.getLong(cur.getColumnIndexOrThrow(UserTable._ID));
		}catch (IllegalArgumentException e) {
			e.printStackTrace();	result = false;
		} catch (Exception e) {
			e.printStackTrace();	result = false;
		}
		
		return result;
	}
	
	@Override
	protected String getTableName() {
		return "yonghu";
	}
	
	public void setName(String name) {
		this.name = name;
		values.put(UserTable.COLUMN_NAME_NAME, name);
	}
	
	public void setPw(String pw) {
		this.pw = pw;
		values.put(UserTable.COLUMN_NAME_PASSWORD, pw);
	}

	public void setAutoLogin(boolean auto) {
		this.autoLogin = auto;
		if(auto){
			values.put(UserTable.COLUMN_NAME_AUTO_LOGIN, 1);
		}else{
			values.put(UserTable.COLUMN_NAME_AUTO_LOGIN, 0);
		}
	}
	
	public void setServAddr(String servAddr) {
		this.servAddr = servAddr;
		values.put(UserTable.COLUMN_NAME_SERVER_ADDR, servAddr);
	}
	
	public void setAccount(String account) {
		this.account = account;
		values.put(UserTable.COLUMN_NAME_ACCOUNT, account);
	}
	
	public String getAccount() {
		return account;
	}

	public void setSn(String sn) {
		this.sn = sn;
		values.put(UserTable.COLUMN_NAME_SN, sn);
	}
	
	public String getName() {
		return name;
	}
	
	public void setActive(String active) {
		this.active = active;
		values.put(UserTable.COLUMN_NAME_ACTIVE, active);
	}

	public String getPw() {
		return pw;
	}
	
	public boolean isAutoLogin() {
		return autoLogin;
	}

	public String getServAddr() {
		return servAddr;
	}

	public String getSn() {
		return sn;
	}
	
	public String getActive() {
		return active;
	}

	/**
	 * Once the flag is set, later calls skip the check. Otherwise it is set when sn is non-null
	 * and equals active, e.g. sn and active both holding the same string; a null sn leaves it
	 * false.
	 */
	public boolean isLoggedIn(){
		if(!loggedIn && sn!=null){
			loggedIn = sn.equals(active);
		}
		return loggedIn;
	}

	/**
	 * Copies sn into active through setActive, so a record loaded from a row where active equals
	 * sn passes isLoggedIn.
	 */
	public void markLoggedIn() {
		loggedIn = true;
		autoLogin = true;
		setActive(sn);
	}
}
