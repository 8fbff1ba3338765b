/*
 * Retries the home load after a failure. With network it reloads for a logged-in or guest user, or
 * re-submits the stored user name and password as a login on a worker thread when the status is
 * NOTAUTH; any other status is only logged. Without network it shows flipper child 1 and a short
 * toast.
 */
package com.obdetix.home;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.LoginStatus;
import com.obdetix.util.NetworkUtil;

class HomeRetryClickListener implements View.OnClickListener {
	final HomeFragment owner;

	HomeRetryClickListener(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		if (NetworkUtil.isNetworkAvailable(owner.activity)) {
			if (owner.app.getRequestManager().status == LoginStatus.LOGINED
					|| owner.app.getRequestManager().status == LoginStatus.GUEST) {
				owner.loadData(owner.distance, 0);
			} else if (owner.app.getRequestManager().status == LoginStatus.NOTAUTH) {
				String response = ApiUrls.getLoginUrl(owner.app
						.getRequestManager().getUserName(),
						owner.app.getRequestManager().getPassword());
				// The reply reaches owner.handler as message 6.
				new Thread(new SubmitResultTask(owner, response)).start();
			} else {
				Log.v("HomeFragment",
						"the status of application is not correct: "
								+ owner.app.getRequestManager().status);
			}
		} else {
			owner.viewFlipper.setDisplayedChild(1);
			Toast.makeText(owner.activity, "没有连接网络", Toast.LENGTH_SHORT).show();
		}
	}
};
