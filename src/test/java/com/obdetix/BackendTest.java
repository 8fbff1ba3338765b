package com.obdetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.util.Md5Util;

/** The backend replacement (stubs/backend) through the app's own HTTP client. */
public class BackendTest {
	@BeforeClass
	public static void startBackend() {
		TestBackend.start();
	}

	private static String post(String url) {
		return HttpHelper.postRequest(url, null).trim();
	}

	/** createEvent as model/Event.publish sends it; returns the reply. */
	private static String createEvent(String iniid, String num, double lng, double lat) {
		List<NameValuePair> form = new ArrayList<>();
		String[] kv = { "iniid", iniid, "court", "体育馆", "time", "2031-05-01 09:30:00", "timeLength", "2", "fee", "20",
				"level", "3.0以上", "num", num, "desc", " ", "lng", "" + lng, "lat", "" + lat, "pktype", "约球",
				"mainshow", "主页显示", "friends", "" };
		for (int i = 0; i < kv.length; i += 2)
			form.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return HttpHelper.postForm(ApiUrls.getCreateEventUrl(null, null, null, null, null, null, null, null, null, null, null),
				null, form).trim();
	}

	private static String around(double lng, double lat, int dis, String level) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
		return post(ApiUrls.getAroundEventsUrl(lng, lat, now, 0, dis, "activity", level));
	}

	@Test
	public void signUpWithPrintedCodeThenLogIn() {
		String tel = "13700000001";
		assertEquals("Success", post(ApiUrls.getVcodeUrl(tel)));
		assertEquals("invalid_code", post(ApiUrls.getRegisterUrl(tel, "x", "secret1")));
		assertEquals("Success", post(ApiUrls.getRegisterUrl(tel, TestBackend.server().lastCode(tel), "secret1")));
		assertEquals("Success", post(ApiUrls.getLoginUrl(Md5Util.md5(tel), Md5Util.md5("secret1"))));
		assertEquals("Fail", post(ApiUrls.getLoginUrl(Md5Util.md5(tel), Md5Util.md5("secret2"))));
	}

	@Test
	public void createdEventIsFoundAroundWithinDistanceAndLevel() {
		String id = TestBackend.register("13700000002", "secret1");
		String reply = createEvent(id, "0", 116.40, 39.90);
		assertTrue(reply, reply.startsWith("Success@"));
		String eventId = reply.substring(8);
		assertTrue(around(116.40, 39.90, 5, "3.0").contains(eventId));
		// about 11 km north: outside 5 km, inside 15 km
		assertFalse(around(116.40, 40.00, 5, "all").contains(eventId));
		assertTrue(around(116.40, 40.00, 15, "all").contains(eventId));
		assertTrue(post(ApiUrls.getEventDetailUrl(eventId)).contains("\"tel\":\"13700000002\""));
	}

	@Test
	public void sixthCodeOfADayIsRefused() {
		for (int i = 0; i < 5; i++)
			assertEquals("Success", post(ApiUrls.getVcodeUrl("13700000003")));
		assertEquals("NumberLimit", post(ApiUrls.getVcodeUrl("13700000003")));
	}

	@Test
	public void joiningPastTheLimitIsFull() {
		String ini = TestBackend.register("13700000004", "secret1");
		String eventId = createEvent(ini, "2", 116.0, 39.0).substring(8);
		assertEquals("Success", post(ApiUrls.getAddPlayerUrl(eventId, TestBackend.register("13700000005", "secret1"))));
		assertEquals("Full", post(ApiUrls.getAddPlayerUrl(eventId, TestBackend.register("13700000006", "secret1"))));
	}
}
