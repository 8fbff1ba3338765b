/*
 * Ends the edit screen. When any confirm listener has set profileModified, the profile is returned
 * in the "profile" extra with RESULT_OK and the flag is cleared; otherwise RESULT_CANCELED is set.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// 返回时，若资料有修改则把修改后的资料作为结果传回
class ProfileSaveClickListener implements View.OnClickListener {
	final UserDetailEditActivity activity;

	ProfileSaveClickListener(UserDetailEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.profileModified) {
			Intent intent = new Intent();
			intent.putExtra("profile", activity.userProfile);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.profileModified = false;
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
		// Applies the slide animation to the finishing transition.
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
