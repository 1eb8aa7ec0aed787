/*
 * Loads advertisement entries from a UTF-8 text file, cycles through them for display, and shows a
 * dialog for the current entry when it is clicked. The first line of the file is kept as the
 * description; later lines are pipe-separated as id|text or id|text|action|target|display. If the
 * file cannot be read or yields no entries, two built-in text ads and a built-in description
 * replace it. nextText moves the shared index that handleClick reads, so nextText must run at
 * least once before handleClick.
 */
package com.lorbemex.efamily;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.gartadex.ujet.efamily.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AdvertiseManager
{
	Context context;
	private String description;
	private ArrayList items;
	/**
	 * Starts at -1 so the first nextText call shows entry 0.
	 */
	private int index = -1;
	
	public AdvertiseManager(Context context, String filename)
	{
		this.context = context;
		items = new ArrayList();
		// Stays true if an exception occurs before the count check, so a missing file or a
		// non-numeric id also falls back to the defaults.
		boolean needDefault = true;
		BufferedReader buffer = null;
		try (FileInputStream in = new FileInputStream(filename)) {
        	buffer = new BufferedReader(
        			new InputStreamReader(in, "UTF-8"));
        	description = buffer.readLine();//第一行说明
        	String line;
        	while ((line = buffer.readLine()) != null) {
        		if (line.startsWith("#") || line.length() < 2) continue;
        		// Example: "7|hello|sms|target" splits into four parts and becomes an SMS ad with
        		// no display text, while "7|hello" becomes a plain ad.
        		String[] parts = line.split("\\|");
        		AdItem ad;
        		if (parts.length > 3) {//带功能代码
        			ActionType type = ActionType.NA;
        			String target = parts[3]; //target
        			// The action word is matched case-insensitively against four names; any other
        			// word keeps type NA but still records the target and display.
        			if (parts[2].equalsIgnoreCase("call")) {
        				type = ActionType.CALL;
        			} else if (parts[2].equalsIgnoreCase("sms")) {
        				type = ActionType.SMS;
        			} else if (parts[2].equalsIgnoreCase("email")) {
        				type = ActionType.EMAIL;
        			} else if (parts[2].equalsIgnoreCase("web")) {
        				type = ActionType.WEB;
        			}
        			
        			String display = null;
        			if (parts.length > 4) display = parts[4];
        			ad = new AdItem(this,
        					Long.valueOf(parts[0]).longValue(),
        					parts[1],
        					type, target, display);
        		} else if (parts.length > 1){
        			ad = new AdItem(this,
        					Long.valueOf(parts[0]).longValue(),
        					parts[1]);
        		} else {
        			// A line with no pipe is logged and skipped instead of failing the whole file.
        			Log.e("Advertise", "广告文件错误：" + line);
        			continue;
        		}
        		items.add(ad);
        	}
			needDefault = items.size() > 0 ? false : true;
			buffer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (needDefault) {
			items.clear();
			items.add(new AdItem(this, 1, "易控物联家居\n远程掌控   随心随手"));
			items.add(new AdItem(this, 2, "易控物联家居为您服务：\n您只需遥控，其它交给我们"));
			description = "易控物联家居，操作只需三步，左右滑动选房间，上下滑动选按键，点击按键操作电器，超级简单！";
		}
	}
	
	/**
	 * Replaces the entries with two built-in ads, the second a CALL ad. Unlike the constructor
	 * fallback, it leaves the description and index as they are.
	 */
	void loadDefaults()
	{
		items.clear();
		items.add(new AdItem(this, 1, "易控社区服务平台，提供在线便捷服务\n  现在体验>>"));
		items.add(new AdItem(this, 2, "社区服务热线400-000-0000", ActionType.CALL, "4000000000", null));
	}
	
	public String nextText()
	{
		index ++;
		// Wraps to 0 after the last entry. The list is never empty here, because the constructor
		// and loadDefaults each leave at least one entry.
		if (index >= items.size()) index = 0;
		AdItem item = (AdItem)items.get(index);
		return item.text;
	}
	
	/**
	 * Shows a dialog that matches the current entry's type and returns that type to the caller.
	 * With no display text, CALL falls back to the ad text and WEB to the target, and these values
	 * are written back onto the item. EMAIL entries, and NA entries without display text, show
	 * nothing.
	 */
	ActionType handleClick(View v)
	{
		AdItem item = (AdItem)items.get(index);
		Log.e("Advertise", item.text);
		if (item.type == ActionType.CALL) {
			if (item.display == null)
				item.display = item.text;
			AlertDialog dialog = new AlertDialog.Builder(v.getContext())
    		.setTitle("拨打电话")
    		.setMessage(item.display)
    		.setPositiveButton(item.target, new CallClickListener(this, item))
    		.setNegativeButton(R.string.cancel, null)
    		.create();
			dialog.show();
		} else if (item.type == ActionType.SMS) {
			AlertDialog dialog = new AlertDialog.Builder(v.getContext())
    		.setTitle("发送短信")
    		.setMessage(item.text)
    		.setPositiveButton(item.target, new SmsClickListener(this, item))
    		.setNegativeButton(R.string.cancel, null)
    		.create();
			dialog.show();
		} else if (item.type == ActionType.WEB) {
			if (item.display == null)
				item.display = item.target;
			AlertDialog dialog = new AlertDialog.Builder(v.getContext())
    		.setTitle("前往网址")
    		.setMessage(item.display)
    		.setPositiveButton("前往", new WebClickListener(this, item))
    		.setNegativeButton(R.string.cancel, null)
    		.create();
			dialog.show();
		} else if (item.type != ActionType.EMAIL
				&& item.display != null) {
			AlertDialog dialog = new AlertDialog.Builder(v.getContext())
    		.setTitle("广告")
    		.setMessage(item.display)
    		.setPositiveButton(R.string.ok, null)
    		.create();
			dialog.show();
		}
		return item.type;
	}

	public String getDescription() {
		return description;
	}
	
}
