package com.obdetix;

import android.content.DialogInterface;
import android.widget.EditText;

class RacketConfirmListener implements DialogInterface.OnClickListener {
	final  RacketEditClickListener owner;
	private final EditText racketInput;
	

	RacketConfirmListener(RacketEditClickListener owner, EditText racketInput) {
		this.owner = owner;
		this.racketInput = racketInput;
	}



	public void onClick(DialogInterface dialog, int which) {
		String newRacket = racketInput.getText().toString().trim();
		// Trimmed text is compared with the shown racket, so an unchanged racket saves nothing and
		// leaves profileModified untouched.
		if (!newRacket.equals(owner.activity.racketView.getText().toString().trim())) {
			owner.activity.userProfile.setRacket(newRacket);
			
			owner.activity.userProfile.saveRacket(newRacket, owner.activity);

			owner.activity.racketView.setText(newRacket);

			owner.activity.profileModified = true;

		}

	}
}
