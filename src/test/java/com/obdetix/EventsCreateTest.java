package com.obdetix;

import static com.obdetix.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;


import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Creating an event: the friend picker (and, as the form compiles, the form with its pickers). */
@RunWith(RobolectricTestRunner.class)
public class EventsCreateTest {
	static String api(String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start() + "/obdetix/" + path).openConnection();
			c.setRequestMethod("POST");
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String user(String tel, String name) {
		String id = TestBackend.register(tel, "secret1");
		api("updateName/id/" + id + "/name/" + URLEncoder.encode(name, StandardCharsets.UTF_8));
		return id;
	}

	static SelectMyFriendsActivity openPicker(String me, ArrayList<String> selected) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectMyFriendsActivity.class)
				.putExtra("playerid", me).putExtra("selected", selected);
		SelectMyFriendsActivity a = Robolectric.buildActivity(SelectMyFriendsActivity.class, i).setup().get();
		await(() -> a.adapter != null);
		return a;
	}

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void friendPickerReturnsTheCheckedFriend() {
		String me = user("13900000101", "我"), friend = user("13900000102", "小明");
		api("addFriends/playerid/" + me + "/friendid/" + friend);
		SelectMyFriendsActivity a = openPicker(me, new ArrayList<String>());
		View row = a.listView.getAdapter().getView(0, null, a.listView);
		a.listView.performItemClick(row, 0, 0);
		a.findViewById(R.id.bt_selected_submit).performClick();

		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Arrays.asList(friend), result.getStringArrayListExtra("selected"));
		assertEquals(Arrays.asList("小明"), result.getStringArrayListExtra("names"));
	}

	@Test
	public void friendsOfALoadedMorePageKeepTheirCheckAndConfirm() {
		String me = user("13900000200", "队长");
		String last = null;
		for (int i = 1; i <= 21; i++) {
			last = user("139000002" + String.format("%02d", i), "球友" + i);
			api("addFriends/playerid/" + me + "/friendid/" + last);
		}
		SelectMyFriendsActivity a = openPicker(me, new ArrayList<String>(Arrays.asList(last)));
		assertEquals(20, a.friends.size());
		HeaderViewListAdapter list = (HeaderViewListAdapter) a.listView.getAdapter();
		list.getView(list.getCount() - 1, null, a.listView).performClick(); // the load-more footer
		await(() -> a.friends.size() == 21);

		a.findViewById(R.id.bt_selected_submit).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Arrays.asList(last), shadowOf(a).getResultIntent().getStringArrayListExtra("selected"));
	}
}
