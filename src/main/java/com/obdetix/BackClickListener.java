/*
 * Closes the arena edit screen with the left-in, right-out slide that its other exits use.
 */
package com.obdetix;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final EditArenaInfo owner;

	BackClickListener(EditArenaInfo owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.finish();
		owner.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		
	}

}
