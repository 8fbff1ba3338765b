/*
 * Built by the arena form with the create URL and form fields; run blocks on HttpHelper.postForm,
 * so it must run on its own thread, and only the handler message reaches the UI thread.
 */
package com.obdetix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.model.Arena;
import com.obdetix.util.HttpHelper;

import java.util.List;

/**
 * Posts a new arena off the UI thread and sends the trimmed result to ArenaEditHandler as message 0.
 */
class ArenaCreateRunnable implements Runnable {

	final EditArenaInfo owner;

	private Context context;
	private String url;
	private List params;
	private Arena arena;

	ArenaCreateRunnable(EditArenaInfo owner, Context context, String url, List params, Arena arena) {
		this.owner = owner;
		this.context = context;
		this.url = url;
		this.params = params;
		this.arena = arena;
	}

	@Override
	public void run() {
		String result = HttpHelper.postForm(url, context, params);
		Message m = new Message();
		m.what = 0;
		Bundle data = new Bundle();
		// Trimmed so whitespace around the reply does not reach the handler's checks.
		data.putString("result", result.trim());
		m.setData(data);
		owner.handler.sendMessage(m);
	}
}
