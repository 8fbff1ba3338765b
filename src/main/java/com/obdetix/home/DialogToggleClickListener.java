/*
 * Toggles the filter dialog held by HomeFragment: a click while it shows dismisses it, otherwise
 * the dialog window is resized and placed before it is shown.
 */
package com.obdetix.home;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

class DialogToggleClickListener implements View.OnClickListener {
	final HomeFragment owner;
	
	DialogToggleClickListener(HomeFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View arg0) {
		if (owner.filterDialog.isShowing()) {
			owner.filterDialog.dismiss();
		} else {
			// get phone's display size
			Display display = owner.activity.getWindowManager()
					.getDefaultDisplay();
			int width = display.getWidth();
			WindowManager.LayoutParams params = owner.filterDialog.getWindow()
					.getAttributes();
			// Width is 90% of the display width, truncated; e.g. a 1080-pixel display gives 972.
			params.width = (int) (width * 0.9);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			params.y = 160;
			owner.filterDialog.getWindow().setAttributes((params));
			owner.filterDialog.show();
		}
	}
};
