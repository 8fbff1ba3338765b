/*
 * Turns messages posted to an arena's handler into toasts on that arena's context. For code 1 with
 * the result "Success", it also sets the activity result, carrying the arena from the message.
 */
package com.obdetix.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ArenaHandler extends Handler {
	final Arena arena;
	
	ArenaHandler(Arena arena) {
		this.arena = arena;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Code 0 toasts the bundle's "result". Code 1 also expects a serializable "arena". Other
		// codes are ignored.
		switch(msg.what) {
		case 0:
			Bundle bundle = msg.getData();
			String str = bundle.getString("result");
			Toast.makeText(arena.context, str, Toast.LENGTH_SHORT).show();
			break;
		case 1: {
			Bundle info = msg.getData();
			String result = info.getString("result");
			Arena arenaResult = (Arena) info.getSerializable("arena");
			
			// The "result" string must be present, since equals is called on it.
			if(result.equals("Success")) {
				Intent intent = new Intent();
				intent.putExtra("arena", arenaResult);
				((Activity)arena.context).setResult(Activity.RESULT_OK, intent);
			}
			
			Toast.makeText(arena.context, result, Toast.LENGTH_SHORT).show();
			break;
		}
		default:
		}
	}
}
