/*
 * Imports an account that was exported as files into one directory, writing it to the local
 * database. importAccount sends the first line of account.acs to parseActivation and the second to
 * parseLogin, then passes <userName>.plst to importHosts and <userName>.alst to importAppliances,
 * and finally copies each appliance's file into DaoCache.dbPath. The order matters: both list
 * imports refuse a user whose isPersisted() is false, and parseActivation saves the user first.
 * Appliance rows are skipped unless their host row already exists. Every step reports through
 * errorMessage, and each later step overwrites it.
 */
package com.lorbemex.efamily;

import android.util.Log;

import com.gartadex.db.Database;
import com.lorbemex.efamily.dao.AppConfig;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.HostRecord;
import com.lorbemex.efamily.dao.RoomRecord;
import com.lorbemex.efamily.dao.UserRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DataLoader {
	/**
	 * Holds the latest status text, set on success as well as on failure, and not reset when a
	 * call starts.
	 */
	public String errorMessage;

	/**
	 * Compares canonical paths, so ".." segments are resolved before the prefix test. The added
	 * separator keeps a sibling such as /data/acc2/x from matching the base /data/acc, and an
	 * IOException counts as outside.
	 */
	private static boolean isWithinDir(String baseDir, String path)
	{
		try {
			String base=new File(baseDir).getCanonicalPath();
			String target=new File(path).getCanonicalPath();
			if(!base.endsWith(File.separator))
				base=base+File.separator;
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies in 1024-byte chunks, creating or truncating the target. Returns null when the copy
	 * completes, and otherwise the exception's message, which can itself be null.
	 */
	static String copyFile(String pathFrom, String pathTo)
	{
		String errMsg=null;
		try {
			FileInputStream fis=new FileInputStream(pathFrom);
			FileOutputStream fso=new FileOutputStream(new File(pathTo));
			byte[] tmp=new byte[1024];
			int readCnt;
			for(;;){
				readCnt=fis.read(tmp);
				if(readCnt<0)break;
				fso.write(tmp,0,readCnt);
			}
			fis.close();
			fso.flush();
			fso.close();
		} catch (Exception e) {
			errMsg=e.getMessage();
		}
		return errMsg;
	}
	
    /**
     * Returns 0 on success and -3 when account.acs is missing, unreadable or empty. Returns -2
     * both for a rejected activation line and for a failed appliance list, -5 or -4 for a missing
     * or rejected login line, and -1 when the host list fails.
     */
    public int importAccount(AppConfig cfg, String dirName)
    {
    	int result=0;
    	UserRecord user=DaoCache.getUser();
		String fileName=dirName+"/account.acs";
		String userName;
		try(InputStream instream = new FileInputStream(fileName)){
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream,"UTF-8"));
			String line = reader.readLine();
            if (line == null) {
                errorMessage = "激活信息为空";
                return -3;
            }
            if(parseActivation(cfg,user,line)) {
            	userName=user.getName();
			}else
				return -2;
			line = reader.readLine();
			if(line==null){
				errorMessage = "登录信息为空";
				return -5;
			}
			if(!parseLogin(user,line))
				return -4;
		}catch (FileNotFoundException e){
			errorMessage="文件不存在";
			return -3;
		}catch (Exception e) {
			e.printStackTrace();
			errorMessage=e.getMessage();
			return -3;
		}
		
		if(!importHosts(user,dirName+"/"+userName+".plst"))
			result=-1;
		else if(!importAppliances(user,dirName+"/"+userName+".alst"))
			result=-2;
		else {
			// Each appliance without a local rowId.cf file gets one copied from the account
			// directory into the folder DaoCache reads.
			ArrayList<ApplianceRecord> appliances=DaoCache.loadAppliances();
			ApplianceRecord subItem;
			String cidFile;
			for( int i=0;i<appliances.size();i++){
				subItem=appliances.get(i);
				cidFile=DaoCache.dbPath+subItem.getRowId()+".cf";
				if(!(new File(cidFile)).exists()) {
					// The directory and the appliance's file value are joined with no separator
					// added, and a result whose canonical path lies outside the directory is
					// skipped without a message.
					String srcPath=dirName+subItem.getFile();
					// errorMessage takes each copy's result, so it ends as null when the last
					// attempted copy succeeded.
					if(isWithinDir(dirName,srcPath))
						errorMessage=copyFile(srcPath,cidFile);
				}
			}
			appliances.clear();
		}
    	return result;
    }

    /**
     * Expects status,message,name,password,server, where the status must be exactly "0" and is not
     * trimmed. "1,expired" puts "expired" after the activation-failed prefix. "0,ok,bob" passes
     * the first test with 3 fields but fails the 5-field check. On success the user is filled in,
     * marked logged in with auto login and saved, and cfg stores the name.
     */
    public boolean parseActivation(AppConfig cfg,UserRecord user,String str)
    {
        boolean result = false;
        String vals[]=str.split(",");
        if((vals.length<3)||(!vals[0].equals("0"))) {
            if(vals.length>1)
                errorMessage="激活失败:"+vals[1];
            else
                errorMessage="格式错误1:"+vals.length;
        }
        else if(vals.length<5){
            errorMessage="格式错误2:"+vals.length;
        }else {
            user.setName(vals[2].trim());
			user.setPw(vals[3].trim());
			user.setServAddr(vals[4].trim());
            user.markLoggedIn();
            user.setAutoLogin(true);
			user.save(DaoCache.getDb());
            cfg.setUserName(user.getName());
            result = true;
        }
        return result;
    }

    /**
     * 主机列表文件格式：首行为 0,... ，其余每行为<br/>
     * id,type,name,addr,port,token,online,timestamp,relaysrv
     *
     * @param user 当前用户，必须已存储
     * @param fileName 文件名
     * @return  是否成功导入文件
     */
    public boolean importHosts(UserRecord user, String fileName) {
        boolean result = true;
        if(!user.isPersisted()){
            errorMessage="account信息不存在";
            return false;
        }

        Log.e("DBLoader","analysePlist:"+fileName);
		Database db=DaoCache.getDb();
        try(InputStream instream = new FileInputStream(fileName)){
            BufferedReader reader = new BufferedReader(new InputStreamReader(instream,"UTF-8"));
			String[] vals;
			HostRecord subItem;
			String line = reader.readLine();
            // An empty file skips both the header check and the loop, so it counts as a successful
            // import of zero hosts.
            if( line!=null){ //首行为用户信息
                vals=line.split(",");
                if((vals.length<2)||(!vals[0].trim().equals("0"))) {
                    errorMessage="head:解码错误或用户不匹配"+vals[0];
                    return false;
                }
                errorMessage=vals[0]+":"+vals[1];
            }

            long count=0;
            while (( line = reader.readLine()) != null ) {
                if(line.startsWith("#")||line.length()<2) //注释行
                    continue; //comments

                vals=line.split(",");
                // Fields after the ninth are ignored. A short line returns false, but rows saved
                // before it stay, and the reported number is the count of rows saved so far, not
                // the line number.
                if(vals.length<9) {
                    errorMessage="line"+count+":解码错误,str="+line;
                    return false;
                }

				// Numbers are not trimmed, so " 7" throws, and the generic catch turns that into
				// false. Ids are looked up and inserted only when absent, so importing the same
				// file again updates rows in place.
				long rowid = Long.valueOf(vals[0]);
				subItem=new HostRecord(db,rowid);
				if(!subItem.isPersisted()) {
					subItem.setRowId(rowid);
					subItem.insert(db);
				}
				subItem.setType(vals[1].trim());
				subItem.setName(vals[2].trim());
				subItem.setAddr(vals[3].trim());
				// The port must fit a signed short, -32768 to 32767; a port of 50000 throws and
				// stops the import.
				subItem.setPort(Short.valueOf(vals[4]).shortValue());
				subItem.setToken(vals[5].trim());
				int online=Integer.valueOf(vals[6]);
				if(online!=0)
					subItem.setOnline(true);
				else
					subItem.setOnline(false);
				subItem.setTimestamp(Long.valueOf(vals[7]).longValue());
				subItem.setRelayServ(vals[8]);
				subItem.save(db);
				if(subItem.isPersisted()){
					count++;
				}
            }
			errorMessage="共导入"+count+"个主机";
            reader.close();
			// Runs only after the whole file has been parsed, so any failure skips the reload.
			DaoCache.loadHosts();
        }catch (FileNotFoundException e){
            errorMessage="file not found";
            result=false;
        }catch (Exception e) {
            errorMessage=e.getMessage();
            result=false;
        }

        return result;
    }

    /**
     * After the "0,..." header, each line reads
     * rowId,name,roomName,zhuji,fenji,model,manufact,type,stype,file,ctype,cport,cparam. Empty
     * files, comment lines, short lines and rows saved before a failure behave as in importHosts.
     */
    public boolean importAppliances(UserRecord user, String fileName) {
        boolean result = true;
        if(!user.isPersisted()){
			errorMessage="account信息不存在";
			return false;
		}

		Log.e("DBLoader","analyseAlist:"+fileName);
		Database db=DaoCache.getDb();
        try(InputStream instream = new FileInputStream(fileName)){
            BufferedReader reader = new BufferedReader(new InputStreamReader(instream,"UTF-8"));
            String line = reader.readLine();
            if( line!=null){ //首行为用户信息
                String vals[]=line.split(",");
                if((vals.length<2)||(!vals[0].trim().equals("0"))) {
                	Log.e("DBLoader","解码错误"+vals.length+vals[0]+":"+line);
                    errorMessage="head:解码错误或用户不匹配,"+vals[0];
                    return false;
                }
                errorMessage=vals[0]+":"+vals[1];
            }

            long count=0;
            while (( line = reader.readLine()) != null ) {
                if(line.startsWith("#")||line.length()<2) //注释行
                    continue; //comments

                String vals[]=line.split(",");
                if(vals.length<13) {
                    errorMessage="line"+count+":解码错误,str="+line;
                    return false;
                }
                long zhuji=Long.valueOf(vals[3]);
				long fenji=Long.valueOf(vals[4]);

				// A line whose zhuji value has no host row is only logged and skipped, so hosts
				// must be imported first.
				HostRecord host=new HostRecord(db,zhuji);
				if(!host.isPersisted()){
					Log.e("DBLoader","unkown zhuji:"+zhuji);
					continue;
				}

				// Rooms are keyed by the zhuji and fenji pair. An existing room is renamed to this
				// line's room name, so when several lines share a pair, the last line's name wins.
				RoomRecord room=new RoomRecord(null);
				room.findId(db, zhuji, fenji);
				if(!room.isPersisted()) {
					room.setZhuji(zhuji);
					room.setFenji(fenji);
				}
				room.setName(vals[2].trim());
				room.save(db);

				if(!room.isPersisted()){
					Log.e("DBLoader","unkonw room:"+vals[2]);
					continue;
				}

				long rowid=Long.valueOf(vals[0]);
				ApplianceRecord subItem=new ApplianceRecord(db,rowid);
				// A new appliance starts at pos 0. An existing one keeps its pos while every
				// listed field is overwritten.
				if(!subItem.isPersisted()) {
					subItem.setRowId(rowid);
					subItem.setPos(0);
					subItem.insert(db);
				}
				subItem.setRoomId(room.getRowId());

				subItem.setName(vals[1].trim());
				subItem.setType(vals[7].trim());
				subItem.setStype(vals[8].trim());
				subItem.setModel(vals[5].trim());
				subItem.setManufact(vals[6].trim());
				subItem.setFile(vals[9].trim());
				subItem.setCtype(vals[10].trim());
				subItem.setCport(Short.valueOf(vals[11]).shortValue());
				subItem.setCparam(vals[12]);
				subItem.save(db);
				if(subItem.isPersisted())
					count++;
            }
			errorMessage="共导入"+count+"个电器";
            reader.close();
        }catch (FileNotFoundException e){
            errorMessage="文件不存在";
            result=false;
        }catch (IOException e){
            errorMessage=e.getMessage();
            result=false;
        }catch (Exception e) {
				e.printStackTrace();
				errorMessage=e.getMessage();
				result=false;
		}

        return result;
    }

    /**
     * Needs at least four fields, but only the third, the account, is stored. A status other than
     * "0" copies the raw second field into errorMessage. On success the user is saved again.
     */
    public boolean parseLogin(UserRecord user, String str)
    {
        boolean result = false;
        String vals[]=str.split(",");
        if((vals.length<3)||(!vals[0].equals("0"))) {
            Log.e("DBLoader",str);
            if(vals.length>1)
                errorMessage=vals[1];
            else
                errorMessage="格式错误1:"+vals.length;
        }
        else if(vals.length<4){
            errorMessage="格式错误2:"+vals.length;
        }else {
            user.setAccount(vals[2].trim());
            user.save(DaoCache.getDb());
            result = true; //OK
        }
        return result;
    }
}
