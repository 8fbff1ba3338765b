/*
 * Models one comment on an event, parsed from a server JSON object whose "userid" field embeds the
 * commenting user's id, level, name and head.
 */
package com.obdetix.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class Comment implements Serializable {
	private String commentId, userId, userName, userHead, eventId, content, time, userLevel;
	
	/**
	 * Leaves every field null, unlike the JSON constructor, which defaults them to "".
	 */
	public Comment() {
		
	}
	
	/**
	 * Fields are read in order, so a failure part-way leaves the later fields at "".
	 */
	public Comment(JSONObject json) {
		commentId = "";
		userId = "";
		userName = "";
		userHead = "";
		eventId = "";
		content = "";
		time = "";
		userLevel = "";
		
		try {
			if(!json.isNull("_id"))
				setCommentId(json.getString("_id"));
			if(!json.isNull("eventid"))
				setEventId(json.getString("eventid"));
			if(!json.isNull("userid")) {
				// When "userid" is not a JSON object, optJSONObject gives null and the next isNull
				// call throws. Parsing then ends in the catch, before content and time are read.
				JSONObject userinfo = json.optJSONObject("userid");
				if(!userinfo.isNull("_id"))
					setUserId(userinfo.getString("_id"));
				if(!userinfo.isNull("level"))
					setUserLevel(userinfo.getString("level"));
				if(!userinfo.isNull("name"))
					setUserName(userinfo.getString("name"));
				if(!userinfo.isNull("head"))
					setUserHead(userinfo.getString("head"));
			}
			if(!json.isNull("content"))
				setContent(json.getString("content"));
			if(!json.isNull("time"))
				setTime(json.getString("time"));
		} catch(Exception e) {
			// Logged at verbose level under this tag. Values set before the exception are kept.
			Log.v("Json2Comments", e.getMessage());
		}
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getContent() {
		return content;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getTime() {
		return time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
}
