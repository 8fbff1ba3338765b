/*
 * Fetches an event's details off the UI thread and fills EventDetailActivity with them.
 * doInBackground posts to the given URL through HttpHelper. onPostExecute then runs on the UI
 * thread: it parses the reply into an Event, sets the text views, picks the action buttons and
 * edit rights for the player, and rebuilds the participant list. After a successful parse it
 * starts two threads that load the first comment page and the photos; their replies reach
 * EventDetailHandler. execute takes the URL and a Context, in that order.
 */
package com.obdetix;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obdetix.adapter.HeadThumbnailAdapter;
import com.obdetix.model.Event;
import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AsyncTask is used as a raw type, so parameters and results are Objects and are cast in the two
 * overrides.
 */
class LoadEventDetailTask extends AsyncTask {

    /**
     * Set during the background step and read by showResult for its toasts. It is the Context
     * passed as the second execute argument.
     */
    private Context context;
    final EventDetailActivity activity;

    public LoadEventDetailTask(EventDetailActivity activity) {
        this.activity = activity;
    }

    protected String loadInBackground(Object... args) {
        String result = null;
        String url = (String) args[0];
        Context context = (Context) args[1];
        result = HttpHelper.postRequest(url, context);
        this.context = context;
        // The reply is trimmed, so surrounding whitespace does not stop the status strings below
        // from matching.
        return result.trim();
    }

    protected void showResult(String result) {
        // Every reply ends the loading dialog; comments and photos are not awaited.
        this.activity.loadingDialog.dismiss();

        if (result.equals("netError")) {
            Toast.makeText(this.context, "无法连接网络", Toast.LENGTH_SHORT).show();
        } else if (result.equals("serverError")) {
            Toast.makeText(this.context, "服务器端异常", Toast.LENGTH_SHORT).show();

        } else if (result.equals("Not Exist")) {
            Toast.makeText(this.context, "该活动已经被删除", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONArray array = new JSONArray(result);
                // A successful reply is a JSON array, and only its first object is used as the
                // event.
                JSONObject res = (JSONObject) array.get(0);

                // event is replaced before any view is set. Listeners that check event != null
                // therefore see the new event even if a later step throws.
                this.activity.event = new Event(res);
                // 显示活动内容
                this.activity.startTimeView.setText(this.activity.event.getInitTime());
                this.activity.courtView.setText(this.activity.event.getCourt());
                this.activity.eventTimeView.setText(this.activity.event.getTime());
                this.activity.eventLevel2View.setText(this.activity.event.getLevel());
                this.activity.eventFeeView.setText(this.activity.event.getFee());
                this.activity.eventDescView.setText(this.activity.event.getDesc());
                this.activity.eventPosLeftView.setText(this.activity.event.getPosJoin());
                this.activity.nameView.setText(this.activity.event.getIniName());
                this.activity.levelView.setText(this.activity.event.getIniLevel());

                this.activity.initiatorTel = this.activity.event.getIniTel();
                this.activity.initialId = this.activity.event.getIniId();
                // A total of "0" is shown as ∞ rather than as 0.
                if (!this.activity.event.getNum().equals("0")) {
                    this.activity.eventPosTotalView.setText(this.activity.event.getNum());
                } else {
                    this.activity.eventPosTotalView.setText("∞");
                }
                // Timestamp.valueOf needs the form yyyy-[m]m-[d]d hh:mm:ss[.f...]. Any other time
                // text throws and falls into the catch below.
                Timestamp eventTime = Timestamp.valueOf(this.activity.event.getTime());
                Timestamp current = new Timestamp(System.currentTimeMillis());
                long figure = eventTime.getTime() - current.getTime();
                // dayLeft becomes "1" only when cancel is not "1" and the event starts after now.
                // For example, an event one hour ahead gives figure 3600000 and "1"; a past or
                // cancelled event gives "0".
                if (!this.activity.event.getCancel().equals("1")) {
                    if (figure > 0) {
                        this.activity.dayLeft = "1";
                    } else {
                        this.activity.dayLeft = "0";
                    }
                } else {
                    this.activity.dayLeft = "0";
                }
                // 图片上传权限
                this.activity.loadHeadImage();
                // The logged-in player's id is compared below with the participant ids and with
                // the initiator id to choose which controls to show.
                String playerId = ((PkApplication) this.activity.getApplication()).getRequestManager().getPlayerId();

                // Only players whose id is in getPlayerIds see the upload button.
                if (this.activity.event.getPlayerIds().contains(playerId)) {
                    this.activity.uploadPhotoButton.setVisibility(View.VISIBLE);
                } else {
                    this.activity.uploadPhotoButton.setVisibility(View.GONE);
                }

                // Which buttonsFlipper child is shown: 3 for a past or cancelled event; otherwise
                // 0 for the initiator, 1 for a participant and 2 for anyone else. In either case
                // the initiator also gets editable head and photo strips.
                if (this.activity.dayLeft.equals("0")) {
                    // 空按钮显示
                    this.activity.buttonsFlipper.setVisibility(View.VISIBLE);
                    this.activity.buttonsFlipper.setDisplayedChild(3);
                    if (this.activity.initialId.equals(playerId)) {
                        this.activity.headsScrollLayout.setEditable(true);
                        this.activity.headsScrollLayout.setEventInfo(this.activity.event.getEventId(), this.activity.initialId);
                        this.activity.photosScrollLayout.setEditable(true);
                        this.activity.photosScrollLayout.setEventInfo(this.activity.event.getEventId(), this.activity.initialId);
                    }
                } else {
                    if (this.activity.initialId.equals(playerId)) {
                        // 取消活动显示
                        this.activity.buttonsFlipper.setVisibility(View.VISIBLE);
                        this.activity.buttonsFlipper.setDisplayedChild(0);
                        this.activity.headsScrollLayout.setEditable(true);
                        this.activity.headsScrollLayout.setEventInfo(this.activity.event.getEventId(), this.activity.initialId);
                        this.activity.photosScrollLayout.setEditable(true);
                        this.activity.photosScrollLayout.setEventInfo(this.activity.event.getEventId(), this.activity.initialId);
                    } else if (this.activity.event.getPlayerIds().contains(playerId)) {
                        // 退出活动和直接联系发起人选择
                        this.activity.buttonsFlipper.setVisibility(View.VISIBLE);
                        this.activity.buttonsFlipper.setDisplayedChild(1);
                        this.activity.callView.setVisibility(View.VISIBLE);
                    } else {
                        // 立即参与操作
                        this.activity.buttonsFlipper.setVisibility(View.VISIBLE);
                        this.activity.buttonsFlipper.setDisplayedChild(2);
                    }
                }
                // playerList holds one map per participant and is rebuilt from scratch on every
                // reload. "bitmap" starts as null.
                this.activity.playerList.clear();
                if (this.activity.event.getPlayers().size() > 0) {
                    for (int i = 0; i < this.activity.event.getPlayers().size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", this.activity.event.getPlayers().get(i).get("id"));
                        map.put("head", this.activity.event.getPlayers().get(i).get("head"));
                        map.put("bitmap", null);
                        this.activity.playerList.add(map);
                    }
                    // Child 0 shows the heads strip and child 1 its empty state, depending on
                    // whether the event lists any players.
                    this.activity.headsFlipper.setDisplayedChild(0);
                    HeadThumbnailAdapter headeravatar = new HeadThumbnailAdapter(this.activity,
                            this.activity.playerList);
                    this.activity.headsScrollLayout.setAdapter(headeravatar);
                } else {
                    this.activity.headsFlipper.setDisplayedChild(1);
                }
            } catch (Exception e) {
                // A parse failure shows a toast and ends here: the comment and photo loads below
                // read event.
                Toast.makeText(this.context, "获取参与者信息异常", Toast.LENGTH_SHORT).show();
                return;
            }

	/* ********************获取评论列表********************** */
            String url = ApiUrls.getCommentUrl();
            // A full reload restarts paging, so loadedCount goes back to 0 and the first comment
            // request skips 0.
            this.activity.loadedCount = 0;
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("id", this.activity.event.getEventId()));
            nvps.add(new BasicNameValuePair("skip", "0"));
            // Comments and photos load in parallel on plain threads, and neither waits for the
            // other.
            new Thread(new LoadCommentsTask(this.activity, this.activity,
                    url, nvps, 0)).start();
	/* ********************获取活动图片列表************************* */
            String registerurl = ApiUrls.getPhotosUrl();
            List<NameValuePair> nvpss = new ArrayList<NameValuePair>();
            nvpss.add(new BasicNameValuePair("id", this.activity.event.getEventId()));
            new Thread(new LoadPhotosTask(this.activity, this.activity, registerurl, nvpss, 0)).start();
        }
    } // end of showresult

    @Override
    protected Object doInBackground(Object... args) {
        // Runs on a worker thread, so no views are touched here.
        return loadInBackground(args);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after the request returns. result is the trimmed String from
        // loadInBackground.
        showResult((String) result);
    }

}
