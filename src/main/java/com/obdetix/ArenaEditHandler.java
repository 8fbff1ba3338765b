/*
 * Reads the "result" string of reply messages on the arena edit screen, first closing the loading
 * dialog that ArenaSaveListener opened before its request. For what 0, "netError" and
 * "serverError" show toasts, "Forbid" shows a toast and leaves the screen, and a "message@id"
 * reply opens ShowArenaActivity for that id. For what 1, "Success" hands the arena id back with
 * RESULT_OK and "Forbid" shows a toast; both close the screen.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdetix.model.Arena;

class ArenaEditHandler extends Handler{
	final EditArenaInfo activity;

	ArenaEditHandler(EditArenaInfo activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		// Any other what value is ignored and leaves the dialog open.
		switch (msg.what)
		{
		case 0:
			activity.loadingDialog.dismiss();
			Bundle data0 = msg.getData();

			String result0 = data0.getString("result");
			if (result0.equals("netError")) {
				Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT)
						.show();
			}
			else if (result0.equals("serverError")) {
				Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT)
						.show();
			}
			else if(result0.equals("Forbid")){
				Toast.makeText(activity, "您已经失去创建球场的权限", Toast.LENGTH_SHORT)
				.show();
				activity.finish();
				activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
			else if (result0.contains("@")) {

				// A reply of the form "message@arenaId": the message is shown and the trimmed id
				// opens the arena page. Any other reply only closes the loading dialog, as in case 1.
				String apply = result0.split("@")[0];

				// For "Saved@ 17 ", the toast shows "Saved" and "17" is passed as the id.
				String arenaid = result0.split("@")[1];

				Toast.makeText(activity, apply, Toast.LENGTH_SHORT).show();
				
				
				Intent intent = new Intent();
			    intent.setClass( activity, ShowArenaActivity.class);
			    intent.putExtra("id", arenaid.trim());
			    activity.startActivity(intent);
			    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
				// Finishing after startActivity means Back from the arena page does not return to
				// this edit screen.
				activity.finish();

			}
			break;


		case 1:
			activity.loadingDialog.dismiss();
			Bundle data1 = msg.getData();

			String result1 = data1.getString("result");
			Arena arena = (Arena)data1.getSerializable("arena");
			
			if(result1.equals("Success")){
				Intent it = new Intent();
				it.putExtra("id", activity.arena.getArenaId());
				// The caller receives the edited arena id under "id".
				activity.setResult(Activity.RESULT_OK, it);
				Toast.makeText(activity, "球场编辑成功", Toast.LENGTH_SHORT).show();
				activity.finish();
				activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
			else if(result1.equals("Forbid")){
				Toast.makeText(activity, "您已经失去编辑球场的权限", Toast.LENGTH_SHORT)
				.show();
				activity.finish();
				activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
			break;
		}
	}

}
