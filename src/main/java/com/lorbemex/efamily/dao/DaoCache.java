/*
 * Keeps in-memory copies of the host list, the rooms of one host, those rooms' appliances and each
 * appliance's parsed config file, all in static fields shared by the whole process. initDb must
 * run first with a non-null context: it creates the Database once, sets dbPath, reloads hosts and
 * empties the other caches. reloadForHost then refills rooms, appliances and configFiles, and the
 * find and get methods only search those lists. Appliance pos values group appliances by type;
 * reloadForHost and getSortedTypes fill in missing positions, and updateOrder rewrites them from
 * an order the caller gives.
 */
package com.lorbemex.efamily.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.gartadex.db.Database;
import com.lorbemex.efamily.cfgfile.ConfigFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class DaoCache {
	private static Database db;
    private static UserRecord currentUser;
    private static ArrayList<HostRecord> hosts = new java.util.ArrayList<HostRecord>();
    private static ArrayList<RoomRecord> rooms = new java.util.ArrayList<RoomRecord>();
	private static ArrayList<ApplianceRecord> appliances = new java.util.ArrayList<ApplianceRecord>();
	/**
	 * Keyed by appliance row id; reloadForHost is the only method here that fills it.
	 */
	private static HashMap<Long, ConfigFile> configFiles = new HashMap<Long, ConfigFile>();
	public static String dbPath;
	
	/**
	 * A null context returns the current db, which may still be null, and reloads nothing. Every
	 * call with a context empties rooms, appliances and configFiles, so reloadForHost has to be
	 * called again before room or appliance lookups find anything.
	 */
	public static Database initDb(Context context){
		if(context==null) return db;
		if(db==null){
			db = new Database(new DbHelper(context));
		}
		loadHosts();
		rooms.clear();
		appliances.clear();
		configFiles.clear();

		// Directory holding the appliance config files
		dbPath = context.getFilesDir().getPath() + "/";
		return db;
	}
	
	/**
	 * A null account returns the cached user, creating an empty UserRecord(null) when there is
	 * none. Otherwise the yonghu table is queried only when the account differs from the cached
	 * user's name; the query matches the name column, and a miss replaces the cached user with an
	 * empty record.
	 */
	public static UserRecord loadUser(String acct){
		if(acct==null){
			if(currentUser==null){
				currentUser = new UserRecord(null);
			}
			return currentUser;
		}
		
		if(currentUser==null || !acct.equals(currentUser.getName())){
			Cursor cursor = db.queryWhereOrdered("yonghu", "name=?", new String[] {acct},"name ASC");
			if(cursor.moveToFirst()){
				currentUser = new UserRecord(cursor);
			}else{
				currentUser = new UserRecord(null);
			}
			cursor.close();
		}
		return currentUser;
	}

	
	/**
	 * Returns a new list of every persisted appliance row, whatever its room, ordered by pos, then
	 * type, then subtype; the cached appliances list is left as it is.
	 */
	public static ArrayList loadAppliances(){
		ArrayList<ApplianceRecord> aps = new java.util.ArrayList<ApplianceRecord>();
		ApplianceRecord ap;
		
		Cursor cursor = db.queryOrdered("appliance",
				ApplianceTable.COLUMN_NAME_POS + " ASC, " + ApplianceTable.COLUMN_NAME_TYPE + " ASC," + ApplianceTable.COLUMN_NAME_SUBTYPE + " ASC" );
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			ap = new ApplianceRecord(cursor);
			if(ap.isPersisted()) aps.add(ap);
		}
		
		Log.e("EfDaoCache", "find all appliance=" + aps.size());
		cursor.close();
		return aps;
	}

	/**
	 * Only the order of posOrder counts; entry values are ignored. With keys [tv, lamp], cached tv
	 * appliances get pos 1, lamp appliances pos 2, and any other type pos 0. Only records whose
	 * pos changes are saved. The cache is then rebuilt from the database, keeping appliances whose
	 * room is among the cached rooms.
	 */
	public static void updateOrder(ArrayList<Map.Entry<String, Integer>> posOrder){

		// Map each type to its new position (1-based)
		final Map<String, Integer> positions = new HashMap<String, Integer>();
		Integer order;
		for(int i=0; i< posOrder.size(); i++){
			positions.put(posOrder.get(i).getKey(), i+1);
		}
		
		// Update orders in DB
		for(ApplianceRecord ap : appliances){
			order = positions.get(ap.getType());
			// 0 is the no-position value, which reloadForHost later replaces with a type position.
			if(order==null) order = 0;
			// order is unboxed here, so records already at their position are not saved again.
			if(ap.getPos()!=order){
				ap.setPos(order);
				ap.save(db);
				Log.e("EfDaoCache", "update sorting for " + ap.getType() + ":" + order);
			}
		}
		
		// Refresh the cache
		HashSet<Long> roomIds = new HashSet<Long>();
		for(RoomRecord room : rooms){
			roomIds.add(room.getRowId());
		}
		
		appliances.clear();
		ApplianceRecord ap;
		Cursor cursor = db.queryOrdered("appliance",
				ApplianceTable.COLUMN_NAME_POS + " ASC, " + ApplianceTable.COLUMN_NAME_TYPE + " ASC," + ApplianceTable.COLUMN_NAME_SUBTYPE + " ASC" );
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			ap = new ApplianceRecord(cursor);
			if(ap.isPersisted() && roomIds.contains(ap.getRoomId())){
				appliances.add(ap);
			}
		}
		cursor.close();
	}

	
	// Load all appliance record for a given zhuji
	public synchronized static boolean reloadForHost(long hostId){
		if(db==null) return false;
		RoomRecord room;
		HashSet<Long> roomIds = new HashSet<Long>();
	
		// Load rooms
		rooms.clear();
		Cursor cursor = db.queryWhereOrdered("room", "zhuji=" + hostId, null,
				RoomTable._ID + " ASC");
		
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			room = new RoomRecord(cursor);
			if(room.isPersisted()){
				rooms.add(room);
				roomIds.add(room.getRowId());
			}
		}
		cursor.close();
		
		// Load appliances
		ArrayList<ApplianceRecord> aps2add = new java.util.ArrayList<ApplianceRecord>();
		// allTypes maps each type to a pos seen on one of its positioned appliances; maxOrder is
		// the highest pos seen, so new types can be placed after it.
		HashMap<String, Integer> allTypes = new HashMap<String, Integer>();
		int maxOrder = 0;
		configFiles.clear();
		appliances.clear();
		
		cursor = db.queryOrdered("appliance",
				ApplianceTable.COLUMN_NAME_POS + " ASC, " + ApplianceTable.COLUMN_NAME_TYPE + " ASC," + ApplianceTable.COLUMN_NAME_SUBTYPE + " ASC" );
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			ApplianceRecord ap = new ApplianceRecord(cursor);
			if(!ap.isPersisted() || !roomIds.contains(ap.getRoomId())) continue;
	
			appliances.add(ap);
			// The cursor is ordered by pos ascending, so pos 0 rows arrive before any positioned
			// row of their type; they are set aside until every known type position has been
			// collected.
			if(ap.getPos()==0){
				aps2add.add(ap);
			}else{
				// Rows arrive in ascending pos, so if one type carries several positions the last
				// and highest one stays in the map.
				allTypes.put(ap.getType(), ap.getPos());	// record the order of this type
				if(ap.getPos()>maxOrder) maxOrder = ap.getPos();
			}
			
			// Load the appliance's config file if present
			ConfigFile cf = new ConfigFile();
			// The file name is the row id plus .cf, e.g. dbPath + "42.cf" for row 42; a ConfigFile
			// is cached only when loadFile returns true.
			if(cf.loadFile(dbPath + ap.getRowId() + ".cf")){
				configFiles.put(ap.getRowId(), cf);
			}
		}
		
		// Appliances without a position take their type's position, or a new one at the end
		for(ApplianceRecord appliance : aps2add){
			Integer typeOrder = allTypes.get(appliance.getType());
			if(typeOrder==null){
				typeOrder = ++maxOrder;
				allTypes.put(appliance.getType(), typeOrder);
			}

			appliance.setPos(typeOrder);
			appliance.save( db );
		}

		Log.e("EfDaoCache", "reload zhuji=" + hostId+":rooms=" + rooms.size() + ",appliance=" + appliances.size()
				+ ",config=" + configFiles.size() + ",maxorder=" + maxOrder + ",new ap=" + aps2add.size() );
		
		cursor.close();
		return true;
	}
	
	
	/**
	 * Always replaces the cached user, with an empty record when no row has that sn.
	 */
	public static UserRecord loadUserBySn(String sn){
		Cursor cursor = db.queryWhereOrdered("yonghu", "sn=?", new String[] {sn},"name ASC");
		if(cursor.moveToFirst()){
			currentUser = new UserRecord(cursor);
		}else{
			currentUser = new UserRecord(null);
		}
		cursor.close();
		return currentUser;
	}
	
	// Return the sorted type->order mapping as entry list
	public static ArrayList getSortedTypes(){
		HashMap<String, Integer> typeOrder = new HashMap<String, Integer>();
		ArrayList<Map.Entry<String, Integer>> positions = new ArrayList<Map.Entry<String, Integer>>();
		
		// to map type->order based on db
		for(ApplianceRecord ap : appliances){
			if(ap.getPos()!=0){
				typeOrder.put(ap.getType(), ap.getPos());
			}else{
				Integer order = typeOrder.get(ap.getType());
				if(order!=null) {
					ap.setPos(order);
					ap.save( getDb() );
				}
			}
		}
		
		// The entries come from a HashMap in no set order; the stable sort below orders them by
		// pos, and types sharing a pos keep the HashMap's order.
		Object[] enties = typeOrder.entrySet().toArray();
		Log.e("EfDaoCache", "GetSortedTypes=" + enties.length);
		for(int i=0; i<enties.length; i++){
			positions.add((Map.Entry<String, Integer>)enties[i]);
		}
		
		Collections.sort(positions, new EntryValueComparator());
		return positions;
	}
	
	
	/**
	 * Scans only the cached appliances, so rooms of hosts other than the last one reloaded give an
	 * empty list; the result is a new list.
	 */
	public static ArrayList<ApplianceRecord> getAppliancesInRoom(long roomId){
        ArrayList list = new ArrayList<ApplianceRecord>();
        for(int i=0; i<appliances.size(); i++){
        	if(appliances.get(i).getRoomId()==roomId) list.add(appliances.get(i));
        }
        
        Log.e("EfDaoCache", "get room:" + roomId + ",appliance=" + list.size() );
		return list;
	}
	
	public static Database getDb() {
		return db;
	}

	/**
	 * Returns null when the id is not among the cached appliances.
	 */
	public static ApplianceRecord findAppliance(long id){
		for(ApplianceRecord ap : appliances){
			if(ap.getRowId()==id) return ap;
		}
		
		return null;
	}
	
	/**
	 * Never returns null; an empty UserRecord is created and cached when no user is loaded.
	 */
	public static UserRecord getUser(){
		if(currentUser==null) currentUser=new UserRecord(null);
		return currentUser;
	}

	
	public static RoomRecord findRoom(long id){
		for(Iterator i=rooms.iterator(); i.hasNext();){
			RoomRecord r = (RoomRecord)i.next();
			if(r.getRowId()==id) return r;
		}
		
		return null;
	}
	
	/**
	 * Returns the first cached room whose fenji matches, or null.
	 */
	public static RoomRecord findRoomByFenji(long fenji){
		for(Iterator i=rooms.iterator(); i.hasNext();){
			RoomRecord r = (RoomRecord)i.next();
			if(r.getFenji()==fenji) return r;
		}
		
		return null;
	}
	
	/**
	 * Returns the live cached list, not a copy; the next reloadForHost or initDb clears it.
	 */
	public static ArrayList<RoomRecord> getRooms() {
		return rooms;
	}
	
	public static ConfigFile getConfig(long id){
		return configFiles.get(id);
	}
	
	public static ArrayList<HostRecord> getHosts() {
		return hosts;
	}
	
	/**
	 * Needs db to be set. Refills hosts from the zhuji table in _id order, keeping only rows whose
	 * record reports isPersisted.
	 */
	public static void loadHosts(){
		hosts.clear();
		Cursor cursor = db.queryOrdered("zhuji", "_id ASC");
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			HostRecord host = new HostRecord(cursor);
			if(host.isPersisted()) hosts.add(host);
		}
		
		Log.e("EfDaoCache", "find zhuji=" + hosts.size());
		cursor.close();
	}
	
	public static ArrayList<ApplianceRecord> getAppliances() {
		return appliances;
	}
	
}
