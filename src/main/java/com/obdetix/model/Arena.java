/*
 * Holds one arena's details as strings plus a list of contact maps, filled either through setters
 * or by parsing a server JSON object. ArenaHandler, created by initHandler, shows toasts and sets
 * activity results through the context stored here.
 */
package com.obdetix.model;

import android.content.Context;
import android.os.Handler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Arena implements Serializable {
	
	/**
	 * Transient, so it is not serialized: an Arena passed through a Bundle comes back with a null
	 * context until setContext is called.
	 */
	transient Context context;
	private final int statusIdle = 0;
	private final int statusActive = 1;
	private Handler handler;
	private String arenaId, name, manager, tel, desc, lng, lat;
	/**
	 * Raw list of maps keyed "id" and "head", one per entry of "contrs". Only the JSON constructor
	 * creates it, so getContacts returns null after the Context constructor.
	 */
	private List contacts;
	
	public Arena(Context context) {
		this.context = context;
	}
	
	/**
	 * Every string starts as "", so a missing or null key leaves "" rather than null. Any
	 * exception stops parsing silently, and fields read before it keep their values.
	 */
	public Arena(JSONObject json) {
		contacts = new ArrayList();	
		arenaId = "";
		name = "";
		manager = "";
		tel = "";
		desc = "";
		lng = "";
		lat = "";
		
		try {
			if(!json.isNull("_id"))
				setArenaId(json.optString("_id"));
			if(!json.isNull("name"))
				setName(json.optString("name"));
			if(!json.isNull("desc"))
				setDesc(json.optString("desc"));
			if(!json.isNull("man"))
				setManager(json.optString("man"));
			if(!json.isNull("tel"))
				setTel(json.optString("tel"));
			if(!json.isNull("loc")) {
				JSONObject loc = json.optJSONObject("loc");
				// The coordinate is stored as the decimal text of the double, e.g. 121.5 becomes
				// "121.5".
				if(!loc.isNull("lng"))
					setLng(loc.optDouble("lng") + "");
				if(!loc.isNull("lat"))
					setLat(loc.optDouble("lat") + "");
			}
			if(!json.isNull("contrs")) {
				JSONArray contrs = json.optJSONArray("contrs");
				int len = contrs.length();
				for(int i = 0; i < len; i++) {
					// Each "contrs" element must be a JSON object; otherwise the cast throws and
					// parsing ends, keeping the contacts added so far.
					JSONObject contr = (JSONObject) contrs.get(i);
					Map info = new HashMap();
					info.put("id", contr.optString("_id"));
					info.put("head", contr.optString("head"));
					contacts.add(info);
				}
			}
			
		} catch (Exception e){
			
		}
	}
	
	/**
	 * The handler reads arena.context when a message arrives, so the context should be set before
	 * messages are posted.
	 */
	public void initHandler() {
		handler = new ArenaHandler(Arena.this);
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	public void setArenaId(String arenaId) {
		this.arenaId = arenaId;
	}
	
	public String getArenaId() {
		return arenaId;
	}
	
	/**
	 * Returns the same value as getArenaId.
	 */
	public String getId() {
		return arenaId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setManager(String manager) {
		this.manager = manager;
	}
	
	public String getManager() {
		return manager;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public String getTel() {
		return tel;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public void setLng(String lng) {
		this.lng = lng;
	}
	
	public String getLng() {
		return lng;
	}
	
	public void setLat(String lat) {
		this.lat = lat;
	}
	
	public String getLat() {
		return lat;
	}
	
	public List<Map> getContacts() {
		return contacts;
	}
}
