package com.obdetix.util;

import java.net.URLEncoder;

public class ApiUrls {
	public static String getFriendsNewUrl() {
		return "http://203.0.113.10/obdetix/getFriendsnew";
	}

	public static String getSearchFriendsUrl() {
		return "http://203.0.113.10/obdetix/searchFriends";
	}
	
	public static String getAddFriendsUrl() {
		return "http://203.0.113.10/obdetix/addFriends";
	}

	public static String getUpdateHeadUrl() {
		return "http://203.0.113.10/obdetix/updateHead";
	}

	public static String getAroundEventsUrl(double lng, double lat, String key, int skip, int dis, String gameType, String status) {
		return "http://203.0.113.10/obdetix/aroundEvents/" + "lng/" + URLEncoder.encode(lng+"") + "/lat/" + URLEncoder.encode(lat+"") + "/skip/" + URLEncoder.encode(skip+"") + "/time/" + URLEncoder.encode(key) + "/dis/" + dis + "/pktype/" + URLEncoder.encode(gameType) + "/level/" + URLEncoder.encode(status);
	}
	
	public static String getVcodeUrl(String tel) {
		return "http://203.0.113.10/obdetix/getVcode/tel/" + URLEncoder.encode(tel);
	}
	
	public static String getUserEventUrl(String playerId, int offset) {
		return "http://203.0.113.10/obdetix/getUserEvent/id/" + URLEncoder.encode(playerId) + "/skip/" + URLEncoder.encode(offset+"");
	}
    
    public static String getLoginUrl(String username, String password) {
    	return "http://203.0.113.10/obdetix/login/id/" + URLEncoder.encode(username) + "/pw/" + URLEncoder.encode(password);
    }
    
    public static String getRegisterUrl(String telno, String vcode, String password) {
    	return "http://203.0.113.10/obdetix/register/tel/" + URLEncoder.encode(telno) + "/vcode/" + URLEncoder.encode(vcode) + "/pw/" + URLEncoder.encode(password);
    }
    
	public static String getCreateEventUrl(String badminton,
			String startTime, String endTime, String startDate, String endDate,
			String maxPeopleCount, String levelLimit, String gameTerm,
			String removePeopleAtOrder, String removePeopleAmount,
			String eventDescription) {
		return "http://203.0.113.10/obdetix/createEvent";
	}

	public static String getUpdateNameUrl() {
		return "http://203.0.113.10/obdetix/updateName";
	}
	
	public static String getProfileUrl(String playerId) {
		return "http://203.0.113.10/obdetix/getProfile/id/" + URLEncoder.encode(playerId);
	}
	
	public static String getRemovePlayerUrl(String eventId, String myId) {
		return "http://203.0.113.10/obdetix/removePlayer/eventId/" + URLEncoder.encode(eventId) + "/playerId/" + URLEncoder.encode(myId);
	}

	public static String getUpdateSexUrl() {
		return "http://203.0.113.10/obdetix/updateSex";
	}

	public static String getEventDetailUrl(String eventId) {
		return "http://203.0.113.10/obdetix/eventDetail/eventId/" + URLEncoder.encode(eventId);
	}
	
	public static String getAddPlayerUrl(String eventId, String userId) {
		return "http://203.0.113.10/obdetix/addPlayer/eventId/" + URLEncoder.encode(eventId) + "/playerId/" + URLEncoder.encode(userId);
	}

	public static String getUpdateSignatureUrl() {
		return "http://203.0.113.10/obdetix/updateSignature";
	}

	public static String getPlayerRemindsUrl(String myId) {
		return "http://203.0.113.10/obdetix/playerReminds/playerid/" + URLEncoder.encode(myId);
	}

	public static String getUpdateTennisYearUrl() {
		return "http://203.0.113.10/obdetix/updateTennisYear";
	}

	public static String getRemoveRemindUrl(String id) {
		return "http://203.0.113.10/obdetix/removeRemind/playerid/" + URLEncoder.encode(id);
	}
	
	public static String getUpdateLevelUrl() {
		return "http://203.0.113.10/obdetix/updateLevel";
	}
	
	public static String getUserEventStatUrl(String playerId) {
		return "http://203.0.113.10/obdetix/userEventStat/id/" + URLEncoder.encode(playerId);
	}

	public static String getUpdateBackHandUrl() {
		return "http://203.0.113.10/obdetix/updateBackHand";
	}

	public static String getUpdateTemplateUrl() {
		return "http://203.0.113.10/obdetix/updateTemplate";
	}

	public static String getUpdateRacketUrl() {
		return "http://203.0.113.10/obdetix/updateRacket";
	}

	public static String getReceiveFileUrl() {
		return "http://203.0.113.10/obdetix/receive_file.php";
	}

	public static String getCancelEventUrl() {
		return "http://203.0.113.10/obdetix/cancelEvent";
	}

	public static String getUpdateEventDescUrl() {
		return "http://203.0.113.10/obdetix/updateEventDesc";
	}
	
	public static String getAddFeedbackUrl() {
		return "http://203.0.113.10/obdetix/addFeedback";
	}
	
	public static String getDelHeadUrl() {
		return "http://203.0.113.10/obdetix/delHead";
	}
	
	public static String getAddCommentUrl() {
		return "http://203.0.113.10/obdetix/addComment";
	}
	
	public static String getCommentUrl() {
		return "http://203.0.113.10/obdetix/getComment";
	}
	
	public static String getDelCommentUrl() {
		return "http://203.0.113.10/obdetix/delComment";
	}
	
	public static String getPhotosUrl() {
		return "http://203.0.113.10/obdetix/getPhotos";
	}
	
	public static String getAddPhotoUrl() {
		return "http://203.0.113.10/obdetix/addPhoto";
	}
		
	public static String getDelPhotoUrl() {
		return "http://203.0.113.10/obdetix/delPhoto";
	}
	
	public static String getAddArenaUrl() {
		return "http://203.0.113.10/obdetix/addArena";
	}
	
	public static String getAroundArenasUrl() {
		return "http://203.0.113.10/obdetix/AroundArenas";
	}
	
	public static String getUpdateArenaUrl() {
		return "http://203.0.113.10/obdetix/updateArena";
	}
	
	public static String getArenaInfoUrl() {
		return "http://203.0.113.10/obdetix/ArenaInfo";
	}
	
	public static String getIniReportUrl() {
		return "http://203.0.113.10/obdetix/iniReport";
	}
	
	public static String getIniReportProfileUrl() {
		return "http://203.0.113.10/obdetix/iniReportProfile";
	}
}
