/*
 * Save handler of the arena edit screen. It shows the loading dialog, then closes it and refuses
 * the save when no map point is picked, any of the four text fields is empty, or the point is more
 * than 10 from the current location by getDistance. Otherwise it copies the fields into
 * owner.arena and starts, on a new thread, ArenaCreateRunnable for mode "new" or
 * ArenaUpdateRunnable for any other mode, leaving the dialog open for the reply handling.
 */
package com.obdetix;

import android.view.View;
import android.widget.Toast;

import com.obdetix.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class ArenaSaveListener implements View.OnClickListener {
	final EditArenaInfo owner;

	ArenaSaveListener(EditArenaInfo owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		// show loading...
		owner.loadingDialog.show();
		// MapClickPicker and CurrentLocationOverlay set longitude when a point is picked; a value
		// of 0 is treated as no point picked.
		if (owner.longitude == 0) {
			owner.loadingDialog.dismiss();
			Toast.makeText(owner, "请在地图上选择位置",
					Toast.LENGTH_SHORT).show();
			return;
		}
		else {

			String name = owner.nameEdit.getText().toString();
			String manager = owner.managerEdit.getText().toString();
			String address = owner.addressEdit
					.getText().toString();
			String tel = owner.telEdit.getText().toString();

			if (name.equals("") || manager.equals("") ||
					address.equals("") || tel.equals("")) {
				owner.loadingDialog.dismiss();
				Toast.makeText(owner, "球场信息不完整", Toast.LENGTH_SHORT).show();
				return;
			}
			else {
				owner.arena.setName(name);
				owner.arena.setDesc(address);
				owner.arena.setManager(manager);
				owner.arena.setTel(tel);
				// Coordinates are stored on the arena as strings, so 116.397 becomes "116.397",
				// and they are parsed back below for the distance check.
				owner.arena.setLng(owner.longitude + "");
				owner.arena.setLat(owner.latitude + "");

				double lng = Double.parseDouble(owner.arena.getLng());
				double lat = Double.parseDouble(owner.arena.getLat());

				// The check applies to edits as well as new arenas, and measures from myLocation
				// rather than from the arena's earlier position.
				double distanceFromCurrentMyLocation = owner.getDistance(lng, lat,
						owner.myLocation.longitude, owner.myLocation.latitude);

				if (distanceFromCurrentMyLocation > 10) {

					owner.loadingDialog.dismiss();
					Toast.makeText(owner, "只能编辑当前位置10公里以内的球场", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				else {//创建

					// Both branches send lng, lat, name, desc, man, tel and playerid; the update
					// form adds the arena id first.
					if (owner.mode.equals("new")) {

						String url = ApiUrls.getAddArenaUrl();

						List newarena = new ArrayList();

						newarena.add(new BasicNameValuePair("lng",
								owner.arena.getLng()));
						newarena.add(new BasicNameValuePair("lat",
								owner.arena.getLat()));
						newarena.add(new BasicNameValuePair("name", owner.arena
								.getName()));
						newarena.add(new BasicNameValuePair("desc", owner.arena
								.getDesc()));
						newarena.add(new BasicNameValuePair("man", owner.arena
								.getManager()));
						newarena.add(new BasicNameValuePair("tel", owner.arena
								.getTel()));

						// playerid to create own arena
						newarena.add(new BasicNameValuePair("playerid",
								((PkApplication) owner.getApplication()).getRequestManager()
										.getPlayerId()));

						// The request runs off the main thread; the click returns at once with the
						// dialog still showing.
						Thread updateArena = new Thread(new ArenaCreateRunnable(
								owner, owner, url, newarena, owner.arena));

						updateArena.start();

						return;
					}
					else { //编辑

						String url = ApiUrls.getUpdateArenaUrl();

						List newarena = new ArrayList();

						newarena.add(new BasicNameValuePair("id", owner.arena
								.getArenaId()));
						newarena.add(new BasicNameValuePair("lng",
								owner.arena.getLng()));
						newarena.add(new BasicNameValuePair("lat",
								owner.arena.getLat()));
						newarena.add(new BasicNameValuePair("name", owner.arena
								.getName()));
						newarena.add(new BasicNameValuePair("desc", owner.arena
								.getDesc()));
						newarena.add(new BasicNameValuePair("man", owner.arena
								.getManager()));
						newarena.add(new BasicNameValuePair("tel", owner.arena
								.getTel()));

						newarena.add(new BasicNameValuePair("playerid",
								((PkApplication) owner.getApplication()).getRequestManager()
										.getPlayerId()));

						Thread updateArena = new Thread(new ArenaUpdateRunnable(
								owner, owner, url, newarena, owner.arena));

						updateArena.start();

						return;

					}

				}

			}// nothing wrong

		}//has position
	}
}
