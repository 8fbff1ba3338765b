/*
 * Builds backend URLs by prefixing fixed paths with the host from host(). The host is read on
 * every call, so a changed system property takes effect on the next URL built. Builders that take
 * arguments form-encode each value with URLEncoder and append it as its own path segment after a
 * fixed label. Builders without arguments return a bare path and append nothing.
 */
package com.obdetix.util;

import java.net.URLEncoder;

public class ApiUrls {
	/** Scheme and host of the backend, from the "obdetix.backend" system property. */
	public static String host() {
		return System.getProperty("obdetix.backend", "http://203.0.113.10");
	}

	public static String getFriendsNewUrl() {
		return host() + "/obdetix/getFriendsnew";
	}

	public static String getSearchFriendsUrl() {
		return host() + "/obdetix/searchFriends";
	}
	
	public static String getAddFriendsUrl() {
		return host() + "/obdetix/addFriends";
	}

	public static String getUpdateHeadUrl() {
		return host() + "/obdetix/updateHead";
	}

	/**
	 * Numbers are turned into text by concatenation before encoding, while dis is appended without
	 * encoding. The time segment takes key and the level segment takes status. Example: lng 121.5,
	 * lat 31.2, skip 0, key "k", dis 5, gameType "a" and status "b" give host() +
	 * "/obdetix/aroundEvents/lng/121.5/lat/31.2/skip/0/time/k/dis/5/pktype/a/level/b".
	 */
	public static String getAroundEventsUrl(double lng, double lat, String key, int skip, int dis, String gameType, String status) {
		return host() + "/obdetix/aroundEvents/" + "lng/" + URLEncoder.encode(lng+"") + "/lat/" + URLEncoder.encode(lat+"") + "/skip/" + URLEncoder.encode(skip+"") + "/time/" + URLEncoder.encode(key) + "/dis/" + dis + "/pktype/" + URLEncoder.encode(gameType) + "/level/" + URLEncoder.encode(status);
	}
	
	/**
	 * URLEncoder uses form encoding, so a space becomes "+" rather than "%20". A null argument
	 * here or in any other builder makes encode throw.
	 */
	public static String getVcodeUrl(String tel) {
		return host() + "/obdetix/getVcode/tel/" + URLEncoder.encode(tel);
	}
	
	public static String getUserEventUrl(String playerId, int offset) {
		return host() + "/obdetix/getUserEvent/id/" + URLEncoder.encode(playerId) + "/skip/" + URLEncoder.encode(offset+"");
	}
    
    /**
     * Both credentials travel as path segments, in the order id then pw.
     */
    public static String getLoginUrl(String username, String password) {
    	return host() + "/obdetix/login/id/" + URLEncoder.encode(username) + "/pw/" + URLEncoder.encode(password);
    }
    
    /**
     * The segments are tel, vcode and pw, in that order, each encoded separately.
     */
    public static String getRegisterUrl(String telno, String vcode, String password) {
    	return host() + "/obdetix/register/tel/" + URLEncoder.encode(telno) + "/vcode/" + URLEncoder.encode(vcode) + "/pw/" + URLEncoder.encode(password);
    }
    
	public static String getCreateEventUrl(String badminton,
			String startTime, String endTime, String startDate, String endDate,
			String maxPeopleCount, String levelLimit, String gameTerm,
			String removePeopleAtOrder, String removePeopleAmount,
			String eventDescription) {
		return host() + "/obdetix/createEvent";
	}

	public static String getUpdateNameUrl() {
		return host() + "/obdetix/updateName";
	}
	
	public static String getProfileUrl(String playerId) {
		return host() + "/obdetix/getProfile/id/" + URLEncoder.encode(playerId);
	}
	
	/**
	 * Both ids are encoded separately, so a "/" inside an id becomes "%2F" and cannot add a path
	 * level.
	 */
	public static String getRemovePlayerUrl(String eventId, String myId) {
		return host() + "/obdetix/removePlayer/eventId/" + URLEncoder.encode(eventId) + "/playerId/" + URLEncoder.encode(myId);
	}

	public static String getUpdateSexUrl() {
		return host() + "/obdetix/updateSex";
	}

	public static String getEventDetailUrl(String eventId) {
		return host() + "/obdetix/eventDetail/eventId/" + URLEncoder.encode(eventId);
	}
	
	public static String getAddPlayerUrl(String eventId, String userId) {
		return host() + "/obdetix/addPlayer/eventId/" + URLEncoder.encode(eventId) + "/playerId/" + URLEncoder.encode(userId);
	}

	public static String getUpdateSignatureUrl() {
		return host() + "/obdetix/updateSignature";
	}

	public static String getPlayerRemindsUrl(String myId) {
		return host() + "/obdetix/playerReminds/playerid/" + URLEncoder.encode(myId);
	}

	public static String getUpdateTennisYearUrl() {
		return host() + "/obdetix/updateTennisYear";
	}

	public static String getRemoveRemindUrl(String id) {
		return host() + "/obdetix/removeRemind/playerid/" + URLEncoder.encode(id);
	}
	
	public static String getUpdateLevelUrl() {
		return host() + "/obdetix/updateLevel";
	}
	
	public static String getUserEventStatUrl(String playerId) {
		return host() + "/obdetix/userEventStat/id/" + URLEncoder.encode(playerId);
	}

	public static String getUpdateBackHandUrl() {
		return host() + "/obdetix/updateBackHand";
	}

	public static String getUpdateTemplateUrl() {
		return host() + "/obdetix/updateTemplate";
	}

	public static String getUpdateRacketUrl() {
		return host() + "/obdetix/updateRacket";
	}

	/**
	 * Unlike the other paths, this one ends in a script file name.
	 */
	public static String getReceiveFileUrl() {
		return host() + "/obdetix/receive_file.php";
	}

	public static String getCancelEventUrl() {
		return host() + "/obdetix/cancelEvent";
	}

	public static String getUpdateEventDescUrl() {
		return host() + "/obdetix/updateEventDesc";
	}
	
	public static String getAddFeedbackUrl() {
		return host() + "/obdetix/addFeedback";
	}
	
	public static String getDelHeadUrl() {
		return host() + "/obdetix/delHead";
	}
	
	public static String getAddCommentUrl() {
		return host() + "/obdetix/addComment";
	}
	
	public static String getCommentUrl() {
		return host() + "/obdetix/getComment";
	}
	
	public static String getDelCommentUrl() {
		return host() + "/obdetix/delComment";
	}
	
	public static String getPhotosUrl() {
		return host() + "/obdetix/getPhotos";
	}
	
	public static String getAddPhotoUrl() {
		return host() + "/obdetix/addPhoto";
	}
		
	public static String getDelPhotoUrl() {
		return host() + "/obdetix/delPhoto";
	}
	
	public static String getAddArenaUrl() {
		return host() + "/obdetix/addArena";
	}
	
	public static String getAroundArenasUrl() {
		return host() + "/obdetix/AroundArenas";
	}
	
	public static String getUpdateArenaUrl() {
		return host() + "/obdetix/updateArena";
	}
	
	public static String getArenaInfoUrl() {
		return host() + "/obdetix/ArenaInfo";
	}
	
	public static String getIniReportUrl() {
		return host() + "/obdetix/iniReport";
	}
	
	public static String getIniReportProfileUrl() {
		return host() + "/obdetix/iniReportProfile";
	}
}
