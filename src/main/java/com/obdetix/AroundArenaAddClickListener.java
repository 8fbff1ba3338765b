/*
 * Starts EditArenaInfo in its new-arena mode from the around-arenas list; the "type" extra of
 * "new" is what makes that form create a fresh Arena instead of reading an "arena" extra.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

// 点击添加按钮，打开新建球场页面
class AroundArenaAddClickListener implements View.OnClickListener {
	final AroundArenaActivity activity;

	AroundArenaAddClickListener(AroundArenaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens EditArenaInfo with type "new", then applies the slide-from-right transition.
		Intent intent = new Intent();
		intent.setClass(activity, EditArenaInfo.class);
		intent.putExtra("type", "new");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
