/*
 * Models one record tied to an event and a user, parsed from a server JSON object whose "userid"
 * field embeds the user's id, name, head and level. Only the user's name and level can be read
 * back through getters here.
 */
package com.obdetix.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class Zan implements Serializable {
	private String zanId, userId, userName, userHead, userLevel, time, eventId;
	
	/**
	 * Every field starts as "", so missing or null keys leave empty strings.
	 */
	public Zan(JSONObject json) {
		zanId = "";
		userId = "";
		userName = "";
		userHead = "";
		userLevel = "";
		time = "";
		eventId = "";
		
		try {
			if(!json.isNull("_id"))
				setZanId(json.getString("_id"));
			if(!json.isNull("eventid"))
				setEventId(json.getString("eventid"));
			if(!json.isNull("time"))
				setTime(json.getString("time"));
			
			if(!json.isNull("userid")) {
				// getJSONObject throws when "userid" is not an object, ending parsing in the
				// catch. The id, event id and time, read earlier, keep their values.
				JSONObject userInfo = json.getJSONObject("userid");
				if(!userInfo.isNull("_id"))
					setUserId(userInfo.getString("_id"));
				if(!userInfo.isNull("name"))
					setUserName(userInfo.getString("name"));
				if(!userInfo.isNull("head"))
					setUserHead(userInfo.getString("head"));
				if(!userInfo.isNull("level"))
					setUserLevel(userInfo.getString("level"));
			}
		} catch(Exception e) {
			// Logged at verbose level under this tag; user fields set before the failure are kept.
			Log.v("Json2Zans", e.getMessage());
		}
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setZanId(String zanId) {
		this.zanId = zanId;
	}
	
	public String getUserLevel() {
		return userLevel;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
	
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	
}
