package com.obdetix;

import android.content.DialogInterface;
import android.widget.EditText;

class NameEditClickListener implements DialogInterface.OnClickListener {
	final  RacketEditClickListener owner;
	private final EditText nameInput;
	

	NameEditClickListener(RacketEditClickListener owner, EditText nameInput) {
		this.owner = owner;
		this.nameInput = nameInput;
	}



	public void onClick(DialogInterface dialog, int which) {
		String newname = nameInput.getText().toString().trim();
		// Trimmed text is compared with the shown racket, so an unchanged racket saves nothing and
		// leaves profileModified untouched.
		if (!newname.equals(owner.activity.racketView.getText().toString().trim())) {
			owner.activity.userProfile.setRacket(newname);
			
			owner.activity.userProfile.saveRacket(newname, owner.activity);

			owner.activity.racketView.setText(newname);

			owner.activity.profileModified = true;

		}

	}
}
