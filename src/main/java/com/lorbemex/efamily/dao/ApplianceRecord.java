/*
 * Maps one row of the appliance table onto fields that load fills from a cursor and that setters
 * change. Each setter stores the new value in its field and also puts it into the inherited values
 * map under the matching ApplianceTable column name. Columns are looked up by name, so their order
 * in the table does not matter. DaoCache builds these records from ordered cursors, keeps those
 * that report isPersisted, and pairs setPos with save(db) when it assigns positions.
 */
package com.lorbemex.efamily.dao;

import android.database.Cursor;

import com.gartadex.db.Database;
import com.gartadex.db.DbRecord;

public class ApplianceRecord extends DbRecord{

	protected String name;
	protected String type;
	protected String stype;
	protected String manufact;
	protected String model;
	protected String file;
	protected long roomId;
	protected int pos;
	
	protected String ctype;
	protected String cparam;
	protected short cport;
	
	public ApplianceRecord(Cursor cur){
		super(cur);
	}

	public ApplianceRecord(Database db, long rowId){
		super(db,rowId);
	}

	/**
	 * Reads each mapped column of the cursor's current row by name. getColumnIndexOrThrow throws
	 * IllegalArgumentException for a column the cursor lacks; the catch turns that into a false
	 * result, and fields read before the missing column keep their new values.
	 */
	@Override
	protected boolean load(Cursor cur){
		boolean result = true;
		
		try{
			// rowId comes first, so a record whose later columns fail still carries the id of the
			// row it was read from.
			rowId = cur.getLong(cur.getColumnIndexOrThrow(ApplianceTable._ID));
			name = cur.getString(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_NAME));
			type = cur.getString(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_TYPE));
			stype = cur.getString(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_SUBTYPE));
			manufact = cur.getString(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_MANUFACT));
			model = cur.getString(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_MODEL));
			
			file = cur.getString(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_FILE));
			roomId = cur.getLong(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_ROOMID));

			ctype = cur.getString(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_CTRLTYPE));
			cport = cur.getShort(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_CTRLPORT));
			cparam = cur.getString(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_CTRLPARAM));
			
			pos = cur.getInt(cur.getColumnIndexOrThrow(ApplianceTable.COLUMN_NAME_POS));
		}catch (IllegalArgumentException e) {
			e.printStackTrace();	result = false;
		}
		
		return result;
	}
	
	/**
	 * Matches the last path segment of ApplianceTable.uri and the table name DaoCache queries for
	 * appliances.
	 */
	@Override
	protected String getTableName() {
		return "appliance";
	}
	
	/**
	 * DaoCache treats pos 0 as having no position and gives such appliances their type's position;
	 * positions it assigns start at 1 and are shared by all appliances of one type.
	 */
	public void setPos(int pos) {
		this.pos = pos;
		values.put(ApplianceTable.COLUMN_NAME_POS, pos);
	}
	
	/**
	 * The port column is INTEGER in the schema; load reads it back with getShort.
	 */
	public void setCport(short cport) {
		this.cport = cport;
		values.put(ApplianceTable.COLUMN_NAME_CTRLPORT, cport);
	}
	public void setName(String name) {
		this.name = name;
		values.put(ApplianceTable.COLUMN_NAME_NAME, name);
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
		values.put(ApplianceTable.COLUMN_NAME_ROOMID, roomId);
	}

	public void setType(String type) {
		this.type = type;
		values.put(ApplianceTable.COLUMN_NAME_TYPE, type);
	}

	public void setStype(String stype) {
		this.stype = stype;
		values.put(ApplianceTable.COLUMN_NAME_SUBTYPE, stype);
	}

	public void setManufact(String manufact) {
		this.manufact = manufact;
		values.put(ApplianceTable.COLUMN_NAME_MANUFACT, manufact);
	}
	
	public String getName() {
		return name;
	}

	public void setModel(String model) {
		this.model = model;
		values.put(ApplianceTable.COLUMN_NAME_MODEL, model);
	}
	
	public String getType() {
		return type;
	}

	public void setFile(String file) {
		this.file = file;
		values.put(ApplianceTable.COLUMN_NAME_FILE, file);
	}
	
	public String getFile() {
		return file;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
		values.put(ApplianceTable.COLUMN_NAME_CTRLTYPE, ctype);
	}
	
	public long getRoomId() {
		return roomId;
	}

	public void setCparam(String cparam) {
		this.cparam = cparam;
		values.put(ApplianceTable.COLUMN_NAME_CTRLPARAM, cparam);
	}
	
	public String getCtype() {
		return ctype;
	}

	public short getCport() {
		return cport;
	}

	public String getCparam() {
		return cparam;
	}

	public int getPos() {
		return pos;
	}
	
	/**
	 * Returns only the name, which is null when the name column held NULL.
	 */
	@Override
	public String toString(){
		return this.name;
	}
}
