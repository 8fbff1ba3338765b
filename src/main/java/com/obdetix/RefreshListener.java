/*
 * Reloads nearby arenas from the first page. It resets the activity's offset to 0, posts the
 * current coordinates with skip 0, and sends the trimmed result to the activity's handler as
 * message 0.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class RefreshListener implements OnRefreshListener{
	
	final AroundArenaActivity activity;
	
	RefreshListener(AroundArenaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The offset is reset before the request, so paging that follows a refresh starts again
		// from 0.
		activity.offset = 0;
		String url = ApiUrls.getAroundArenasUrl();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("lng", String.valueOf(activity.location.longitude)));
        params.add(new BasicNameValuePair("lat", String.valueOf(activity.location.latitude)));
        params.add(new BasicNameValuePair("skip", "0"));
        // postForm returns the body as a String, so it blocks whichever thread calls onRefresh.
        String result = HttpHelper.postForm(url, activity, params);
		Message message=new Message();
		message.what = 0;
		Bundle bundle = new Bundle();
		bundle.putString("result", result.trim());
		message.setData(bundle);
		activity.handler.sendMessage(message);
	}

}
