/*
 * One advertisement entry owned by an AdvertiseManager: an id and text, plus an optional action
 * type, target and display text. The short constructor makes a plain text ad with type NA and a
 * null target and display.
 */
package com.lorbemex.efamily;

class AdItem
{
	final AdvertiseManager owner;
	long id;//ID
	String text;//广告文本
	ActionType type;//广告类型
	String target;//广告数据
	String display;//显示数据
	public AdItem(AdvertiseManager owner, long id, String text) 
	{
		this.owner = owner;
		this.id = id;
		this.text = text;
		this.type = ActionType.NA;
		this.target = null;
		this.display = null;
	}
	public AdItem(AdvertiseManager owner, long id, String text, ActionType type, String target, String display)
	{
		this.owner = owner;
		this.id = id;
		this.text = text;
		this.type = type;
		this.target = target;
		this.display = display;
	}
	
}
