/*
 * Maps one row of the room table onto fields, including float sensor readings. load fills them
 * from a cursor, and each setter stores a value in its field and also in the inherited values map
 * under its RoomTable column. findId locates a row by its zhuji and fenji pair and loads it into
 * this record. DaoCache builds one record per room of the selected host.
 */
package com.lorbemex.efamily.dao;

import android.database.Cursor;

import com.gartadex.db.Database;
import com.gartadex.db.DbRecord;

public class RoomRecord extends DbRecord{

	protected String name;
	protected long zhuji;
	protected long fenji;
	protected long timestamp;
	protected String notes;
	
	protected float temp;
	protected float humidity;
	protected float illuminance;
	protected float noise;
	protected float airQuality;
	
	public RoomRecord(Cursor cur){
		super(cur);
	}

	/**
	 * Reads the columns by name; a missing column throws IllegalArgumentException, which is caught
	 * so load returns false with the fields read before it already set.
	 */
	@Override
	protected boolean load(Cursor cur){
		boolean result = true;
		
		try{
			rowId = cur.getLong(cur.getColumnIndexOrThrow(RoomTable._ID));
			name = cur.getString(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_NAME));
			zhuji = cur.getLong(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_ZHUJI));
			fenji = cur.getLong(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_FENJI));
			// The readings are REAL columns read with getFloat.
			temp = cur.getFloat(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_TEMP));
			humidity = cur.getFloat(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_HUMIDITY));
			illuminance = cur.getFloat(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_ILLUMINANCE));
			noise = cur.getFloat(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_NOISE));
			airQuality = cur.getFloat(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_AIR_QUALITY));
			timestamp = cur.getLong(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_TIMESTAMP));
			notes = cur.getString(cur.getColumnIndexOrThrow(RoomTable.COLUMN_NAME_NOTES));
		}catch (IllegalArgumentException e) {
			e.printStackTrace();	result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns -1 without querying when db is null. Otherwise reset runs first, then the first row
	 * matching both zhuji and fenji, if any, is loaded into this record. The result is rowId as it
	 * stands afterwards: the matched row's id, or whatever reset left when nothing matches.
	 */
	public long findId( Database db, long zhuji, long fenji ){
		if(db==null) return -1;
		
		reset();
		// Both ids are longs, so they are written straight into the WHERE clause, e.g. zhuji=3 AND
		// fenji=12.
		Cursor cursor = db.queryWhere(getTableName(), RoomTable.COLUMN_NAME_ZHUJI + "=" + zhuji
    			+ " AND "+ RoomTable.COLUMN_NAME_FENJI + "=" + fenji,
    			null);
        if(cursor.getCount() >0 && cursor.moveToFirst()){
        	this.load(cursor); 
        }	
        cursor.close();
        
        return rowId;
	}
	
	@Override
	protected String getTableName() {
		return "room";
	}
	
	public void setTemp(float temp) {
		this.temp = temp;
		values.put(RoomTable.COLUMN_NAME_TEMP, temp);
	}
	
	public void setName(String name) {
		this.name = name;
		values.put(RoomTable.COLUMN_NAME_NAME, name);
	}

	public void setHumidity(float hum) {
		this.humidity = hum;
		values.put(RoomTable.COLUMN_NAME_HUMIDITY, hum);
	}
	
	public void setZhuji(long zhuji) {
		this.zhuji = zhuji;
		values.put(RoomTable.COLUMN_NAME_ZHUJI, zhuji);
	}

	public void setNotes(String notes) {
		this.notes = notes;
		values.put(RoomTable.COLUMN_NAME_NOTES, notes);
	}

	public void setIlluminance(float illuminance) {
		this.illuminance = illuminance;
		values.put(RoomTable.COLUMN_NAME_ILLUMINANCE, illuminance);
	}

	public void setFenji(long fenji) {
		this.fenji = fenji;
		values.put(RoomTable.COLUMN_NAME_FENJI, fenji);
	}
	
	public void setNoise(float noise) {
		this.noise = noise;
		values.put(RoomTable.COLUMN_NAME_NOISE, noise);
	}
	
	public String getName() {
		return name;
	}

	public void setAirQuality(float airQuality) {
		this.airQuality = airQuality;
		values.put(RoomTable.COLUMN_NAME_AIR_QUALITY, airQuality);
	}
	
	public long getFenji() {
		return fenji;
	}
	
	public float getTemp() {
		return temp;
	}

	public float getHumidity() {
		return humidity;
	}

	public float getIlluminance() {
		return illuminance;
	}

	public float getNoise() {
		return noise;
	}

	public float getAirQuality() {
		return airQuality;
	}
	
	public String getNotes() {
		return notes;
	}

	/**
	 * Returns only the name, which may be null.
	 */
	@Override
	public String toString(){
		return this.name;
	}
}
