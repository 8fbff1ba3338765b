/*
 * Lets the user continue without logging in: it switches the shared account to guest mode, then
 * opens the main screen with a slide-from-right transition.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class LoginMainListener implements OnClickListener {
    final LoginActivity activity;

    LoginMainListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((PkApplication)activity.getApplication()).getAccount().loginAsGuest();

        Intent intent= new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

}
