/*
 * Opens RegisterAuthActivity with the extra "action" set to "register". LoginResetListener opens
 * the same screen with "reset", so this extra value is the only thing that separates the two
 * launches.
 */
package com.obdetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

class LoginRegisterListener implements OnClickListener {

    final LoginActivity activity;

    LoginRegisterListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterAuthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "register");
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

}
