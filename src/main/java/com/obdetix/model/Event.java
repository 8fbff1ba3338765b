/*
 * Models one event. The JSON constructor flattens a server object into string fields, initiator
 * details, a location and a player list. publish sends the current fields as a form through
 * CreateEventTask, which reports the outcome on the given activity. Counts and coordinates are
 * kept as decimal text. Absent keys become "", except timeLength, which defaults to "1", and
 * initTime, which stays null.
 */
package com.obdetix.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.obdetix.util.ApiUrls;
import com.obdetix.view.LoadingDialog;

@SuppressWarnings("rawtypes")
public class Event implements Serializable{
	private String eventId;
	private String iniId;
	private String iniName;	
	private String iniLevel;
	/**
	 * Player ids in JSON order, parallel to playerList, which holds one map per player.
	 */
	private List playerIds = new ArrayList();
	/**
	 * All values are kept as text. mainShow is set only through setMainShow, and initTime gets no
	 * "" default.
	 */
	private String court, time, fee, level, num, desc, posJoin, iniHead, iniTel, pkType, mainShow, cancel, commentNum, photosNum, timeLength, initTime;	
	private String lat, lng;
	private Bitmap cover;
	
	/**
	 * Leaves the strings and playerList null; callers fill the fields with setters before publish.
	 */
	public Event() {

	};
	
	public Event(JSONObject json) {
		playerList = new ArrayList();
		eventId = "";
		court = "";
		time = "";
		fee = "";
		num = "";
		level = "";
		desc = "";
		posJoin = "";
		iniId = "";
		iniName = "";
		iniLevel = "";
		iniHead = "";
		cover = null;	
		iniTel = "";
		pkType = "";
		mainShow = "";
		cancel = "";
		commentNum = "";
		photosNum = "";
		timeLength = "";
		lat = "";
		lng = "";
		
		try {
			if(!json.isNull("_id"))
				setEventId(json.getString("_id"));
			
			// "iniid" is either an embedded initiator object or a plain id. optJSONObject returns
			// null for the plain form, so the else branch reads it as text. e.g. "iniid":"u1"
			// gives iniId "u1", with name, level, head and tel left "".
			JSONObject iniinfo = json.optJSONObject("iniid");			
			if(iniinfo != null) {				
				if(!iniinfo.isNull("_id"))
					setIniId(iniinfo.getString("_id"));
				if(!iniinfo.isNull("name"))
					setIniName(iniinfo.getString("name"));
				if(!iniinfo.isNull("level"))
					setIniLevel(iniinfo.getString("level"));				
				if(!iniinfo.isNull("head"))
					setIniHead(iniinfo.getString("head"));
				if(!iniinfo.isNull("tel")) 
					setIniTel(iniinfo.getString("tel"));
			}
			else {
				String iniId = json.optString("iniid");
				if(iniId != null) 
					setIniId(iniId);
			}
			
			if(!json.isNull("loc")) {
				JSONObject loc = json.optJSONObject("loc");
				// optDouble turns the value into a double, so 31.2 becomes "31.2", and a
				// non-numeric value becomes "NaN".
				if(!loc.isNull("lng"))
					setLng(loc.optDouble("lng") + "");
				if(!loc.isNull("lat"))
					setLat(loc.optDouble("lat") + "");
			}
			
			if(!json.isNull("court"))
				setCourt(json.getString("court"));
			
			if(!json.isNull("initime"))
				setInitTime(json.getString("initime"));
			
			if (!json.isNull("time"))
				setTime(json.getString("time"));
			
			if (!json.isNull("fee"))
				setFee(json.getString("fee"));
			
			if (!json.isNull("level"))
				setLevel(json.getString("level"));
			
			if (!json.isNull("num"))
				setNum(json.getString("num"));
			
			if(!json.isNull("pktype"))
				setPkType(json.getString("pktype"));
			
			if(!json.isNull("cancel"))
				setCancel(json.getString("cancel"));
			
			// optInt converts the value to an int, so 5 becomes "5", and a value that cannot be
			// converted becomes "0".
			if(!json.isNull("commentNum"))
				setCommentNum(json.optInt("commentNum") + "");
			
			if(!json.isNull("photosNum"))
				setPhotosNum(json.optInt("photosNum") + "");
			
			// A missing timeLength is stored as "1".
			if(!json.isNull("timeLength"))
				setTimeLength(json.optInt("timeLength") + "");
			else
				setTimeLength("1");
			
			if(!json.isNull("posjoin"))
				setPosJoin(json.getString("posjoin"));
			
			if(!json.isNull("desc")) {
				setDesc(json.getString("desc"));
			}			
			
			if (!json.isNull("players")) {
				JSONArray players = json.getJSONArray("players");
				int len = players.length();
				for (int i = 0; i < len; i++) {
					// Each player must be an object with "_id"; otherwise getString throws and
					// parsing ends. Players added before the failure are kept.
					JSONObject info = (JSONObject) players.get(i);
					playerIds.add(info.getString("_id"));
					Map map = new HashMap();
					map.put("id", info.getString("_id"));
					if (!info.isNull("head")) {
						// opt keeps the head value's own JSON type. A null or missing head is
						// stored as "".
						map.put("head", info.opt("head"));
					} else {
						map.put("head", "");
					}
					playerList.add(map);
				}
			}
		} catch (Exception e) {
			// Logged at verbose level; fields parsed before the exception keep their values.
			Log.v("Json2Event", e.getMessage());

		}
	}

	public String getIniName(){
		return iniName;
	}
	
	/**
	 * Builds the create URL from the fields and also a form list, which additionally carries
	 * timeLength and friends. The request runs asynchronously, so this returns at once. The
	 * activity receives the toast and starts the detail screen.
	 */
	public void publish(Activity activity, LoadingDialog dialog, String friends) {
		String url = ApiUrls.getCreateEventUrl(iniId, court, time, fee,
				level, num, desc, lng, lat, pkType, mainShow);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("iniid", iniId));
		params.add(new BasicNameValuePair("court", court));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("timeLength", timeLength));
		params.add(new BasicNameValuePair("fee", fee));
		params.add(new BasicNameValuePair("level", level));
		params.add(new BasicNameValuePair("num", num));
		params.add(new BasicNameValuePair("desc", desc));
		params.add(new BasicNameValuePair("lng", lng));
		params.add(new BasicNameValuePair("lat", lat));
		params.add(new BasicNameValuePair("pktype", pkType));
		params.add(new BasicNameValuePair("mainshow", mainShow));
		params.add(new BasicNameValuePair("friends", friends));

		// The argument order must match CreateEventTask.sendRequest: URL, activity, parameter
		// list.
		new CreateEventTask(Event.this, dialog).execute(url, activity, params);
	}
	
	public void setIniName(String iniName){
		this.iniName = iniName;
	}
	
	public String getIniLevel(){
		return iniLevel;
	}
	
	public void setIniLevel(String iniLevel) {
		this.iniLevel = iniLevel;
	}

	public List getPlayerIds(){
		return playerIds;
	}
	
	public void setEventId(String eventId){
		this.eventId = eventId;
	}
	
	public String getEventId(){
		return eventId;
	}

	/**
	 * Returns the same value as getEventId.
	 */
	public String getId(){
		return eventId;
	}
	
	public void setCourt(String court) {
		this.court = court;
	}
	
	public String getCourt(){
		return court;
	}
	
	public void setTime(String time){
		this.time = time;
	}
	
	public String getTime(){
		return time;
	}
	
	public void setFee(String fee){
		this.fee = fee;
	}
	
	public String getFee(){
		return fee;
	}
	
	public void setNum(String num){
		this.num = num;
	}
	
	public String getNum(){
		return num;
	}
	
	public void setLevel(String level){
		this.level = level;
	}
	
	public String getLevel(){
		return level;
	}
	
	public void setDesc(String desc){
		this.desc = desc;
	}
	
	public String getDesc(){
		return desc;
	}
	
	public void setPosJoin(String posJoin){
		this.posJoin = posJoin;
	}
	
	public String getPosJoin(){
		return posJoin;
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
	
	public void setIniId(String iniId){
		this.iniId = iniId;
	}
	
	public String getIniId(){
		return iniId;
	}

	/**
	 * Returns the same value as getIniId.
	 */
	public String getCreatorId(){
		return iniId;
	}
	
	public void setInitTime(String initTime){
		this.initTime = initTime;
	}
	
	/**
	 * Set only by the JSON constructor, so getPlayers returns null for objects made with the
	 * no-arg constructor. Each map holds "id" as text and "head" as the raw value or "".
	 */
	private List playerList;
	
	public List<Map<String, Object>> getPlayers(){
		return playerList;
	}
	
	public void setIniHead(String iniHead){
		this.iniHead = iniHead;
	}	
	
	public String getInitTime() {
		return initTime;
	}

	public void setIniTel(String iniTel){
		this.iniTel = iniTel;
	}
	
	public String getIniHead(){
		return iniHead;
	}
	
	public void setPkType(String pkType) {
		this.pkType = pkType;
	}
	
	public String getIniTel() {
		return iniTel;
	}
	
	public void setMainShow(String mainShow) {
		this.mainShow = mainShow;
	}
	
	public String getPkType() {
		return pkType;
	}
	
	public void setCancel(String cancel) {
		this.cancel = cancel;
	}
	
	public String getCancel() {
		return cancel;
	}
	
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	
	public String getCommentNum() {
		return commentNum;
	}
	
	public void setPhotosNum(String photosNum) {
		this.photosNum = photosNum;
	}
	
	public String getPhotosNum() {
		return photosNum;
	}
	
	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}
	
	public String getTimeLength() {
		return timeLength;
	}
	
}
