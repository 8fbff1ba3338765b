/*
 * Applies replies from the event screen's background requests to EventDetailActivity, one Message
 * at a time. msg.what selects the kind of reply: 1 is join or leave from SimpleRequestTask, 2 a
 * posted comment, 3 a comment page, 4 likes, 5 photos, and 6 and 7 other action results. On
 * success, an action starts a fresh LoadEventDetailTask, or for 6 a photo reload, and that task
 * closes the loading dialog. On failure, the toast and dismiss happen here. A list reply is
 * "netError", "serverError" or JSON with a "current" array.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdetix.adapter.CommentAdapter;
import com.obdetix.adapter.LikeAdapter;
import com.obdetix.adapter.ThumbnailAdapter;
import com.obdetix.model.Comment;
import com.obdetix.model.Zan;
import com.obdetix.util.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each case changes views, so this handler must be created on the UI thread. The implicit no-arg
 * Handler constructor binds to the looper of the creating thread.
 */
class EventDetailHandler extends Handler {
    final EventDetailActivity activity;

    EventDetailHandler(EventDetailActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        String result;
        switch (msg.what) {
            // Code 1 answers both join and leave, since SimpleRequestTask always sends 1. "Full"
            // means no places are left; any other reply except Success is a generic failure.
            case 1:
                Bundle data = msg.getData();
                result = data.getString("result");
                if (result.equals("Success")) {
                    String url = ApiUrls.getEventDetailUrl(activity.event.getEventId());
                    // The loading dialog stays open here because showResult in LoadEventDetailTask
                    // dismisses it once the reload returns.
                    new LoadEventDetailTask(activity).execute(url, activity);

                } else if (result.equals("Full")) {
                    Toast.makeText(activity, "参与人数已满", Toast.LENGTH_SHORT).show();
                    activity.loadingDialog.dismiss();
                } else {
                    Toast.makeText(activity, "操作不成功", Toast.LENGTH_SHORT).show();
                    activity.loadingDialog.dismiss();
                }
                break;
            // Code 2: "Forbid" means the player has lost the right to comment. Any other reply
            // except Success is reported as a network problem.
            case 2:
                Bundle data2 = msg.getData();

                result = data2.getString("result");
                if (result.equals("Success")) {
                    String url = ApiUrls.getEventDetailUrl(activity.event.getEventId());
                    new LoadEventDetailTask(activity).execute(url, activity);
                } else if (result.equals("Forbid")) {
                    Toast.makeText(activity, "您已经失去发起PK评论权限", Toast.LENGTH_SHORT).show();
                    activity.loadingDialog.dismiss();
                } else {
                    Toast.makeText(activity, "评论不成功，请检查网络", Toast.LENGTH_SHORT).show();
                    activity.loadingDialog.dismiss();
                }
                break;
            // Code 3 carries a page of comments. A flag of 0 marks the first page and rebuilds the
            // list and adapter. Any other flag appends to the existing list, so commentAdapter must
            // already exist (LoadMoreListener sends 1).
            case 3:
                Bundle data3 = msg.getData();
                final List<Comment> commentList = new ArrayList<Comment>();
                result = data3.getString("result");
                final int flag = data3.getInt("flag");
                if (result.equals("netError")) {
                    Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();
                } else if (result.equals("serverError")) {
                    Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        JSONObject rs = new JSONObject(result);
                        JSONArray array = rs.getJSONArray("current");
                        if (flag == 0) {
                            // total is the server's full comment count. LoadMoreListener later
                            // compares it with loadedCount to decide whether more pages exist.
                            activity.commentCount = rs.getInt("total");
                            activity.commentsLabelView.setText(activity.commentCount + "评论");
                            activity.commentsLabelJinView.setText(activity.commentCount + "评论");
                            if (activity.commentCount > 0) {
                                activity.commentsFlipper.setDisplayedChild(2);
                            } else {
                                activity.commentsFlipper.setDisplayedChild(1);
                                // This break leaves the whole switch. With zero comments,
                                // commentList, commentAdapter and loadedCount keep their old
                                // values and only the empty child of the flipper is shown.
                                break;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject player = array.getJSONObject(i);
                                Comment comment = new Comment(player);
                                commentList.add(comment);
                            }
                            activity.commentList = commentList;
                            // loadedCount grows by pageSize, not by the number of rows received.
                            // For example, with pageSize 10 the next request skips 10 even if only
                            // 4 arrived.
                            activity.loadedCount += activity.pageSize;
                            activity.commentAdapter = new CommentAdapter(activity, activity.commentList,
                                    ((PkApplication) activity.getApplication()).getRequestManager().getPlayerId());
                            activity.commentsListView.setAdapter(activity.commentAdapter);
                            activity.fitListViewHeight(activity.commentsListView);
                            // 在ScrollView中置顶
                            activity.getWindow().getDecorView().getHandler().post(new ScrollToTopTask(this));

                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject player = array.getJSONObject(i);
                                Comment comment = new Comment(player);
                                activity.commentList.add(comment);
                            }
                            activity.loadedCount += activity.pageSize;
                            // The new comments go into the same list the adapter holds, so
                            // notifyDataSetChanged is enough. The height refit is posted, as it is
                            // for the first page.
                            activity.commentAdapter.notifyDataSetChanged();
                            // 重新计算评论列表高度
                            activity.getWindow().getDecorView().getHandler().post(new RefreshListTask(this));
                        }
                    } catch (Exception e) {
                        // With flag 1, comments appended before a parse failure stay in
                        // commentList. With flag 0, the new local list is simply dropped.
                        Toast.makeText(activity, "网络不稳定", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Code 4 carries likes. There is no paging: zanList and zanAdapter are replaced
            // on every reply.
            case 4:
                Bundle data4 = msg.getData();
                final List<Zan> zanList = new ArrayList<Zan>();
                result = data4.getString("result");
                if (result.equals("netError")) {
                    Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();
                } else if (result.equals("serverError")) {
                    Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject rs = new JSONObject(result);
                        JSONArray array = rs.getJSONArray("current");
                        // Both like labels take total from the reply, which can be larger than the
                        // number of rows in current.
                        activity.zanCount = rs.getInt("total");
                        activity.zanView.setText(activity.zanCount + "赞");
                        activity.zanJinView.setText(activity.zanCount + "赞");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject player = array.getJSONObject(i);
                            Zan zan = new Zan(player);
                            zanList.add(zan);
                        }
                        activity.zanList = zanList;
                        // Each reply builds a new LikeAdapter over the new list, and the list
                        // height is fitted again.
                        activity.zanAdapter = new LikeAdapter(activity, activity.zanList);
                        activity.zansListView.setAdapter(activity.zanAdapter);
                        activity.fitListViewHeight(activity.zansListView);
                    } catch (Exception e) {
                        Toast.makeText(activity, "服务器开小差了，请您再刷新一次试试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Code 5 carries photos. An empty array shows the flipper's empty child and leaves
            // photoList as it was. Otherwise photoList is cleared and refilled with one string map per
            // photo.
            case 5:
                Bundle data5 = msg.getData();
                result = data5.getString("result");
                if (result.equals("netError")) {
                    Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();
                } else if (result.equals("serverError")) {
                    Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject rs = new JSONObject(result);
                        JSONArray array = rs.getJSONArray("current");
                        if (array.length() < 1) {
                            activity.photosFlipper.setDisplayedChild(1);
                        } else {
                            // The label shows how many photos are in this reply, not a server
                            // total.
                            activity.photosLabelView.setText(array.length() + "");
                            activity.photoList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject player = array.getJSONObject(i);
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("id", player.optString("_id"));
                                map.put("head", player.optString("src"));
                                // getJSONObject throws when "userid" is missing or not an object.
                                // That ends the loop after photoList was cleared, and the adapter is
                                // not set. Only a stack trace is printed.
                                JSONObject mine = player.getJSONObject("userid");
                                map.put("userid", mine.optString("_id"));
                                map.put("username", mine.optString("name"));
                                activity.photoList.add(map);
                            }
                            activity.photosFlipper.setDisplayedChild(0);
                            ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(activity, activity.photoList);
                            activity.photosScrollLayout.setAdapter(thumbnailAdapter);
                        }

                    } catch (Exception e) {
                        // Failures here are silent to the user. Unlike the other list cases, no
                        // toast is shown.
                        e.printStackTrace();
                    }
                }
                break;
            // On success, code 6 reloads the photos with the same "id" parameter that
            // LoadEventDetailTask uses. The loading dialog closes at once rather than after the
            // photos arrive.
            case 6:
                Bundle data6 = msg.getData();
                result = data6.getString("result");
                if (result.equals("Success")) {
                    String registerurl = ApiUrls.getPhotosUrl();
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("id", activity.event.getEventId()));
                    new Thread(new LoadPhotosTask(activity, activity, registerurl, nvps, 0)).start();

                    activity.loadingDialog.dismiss();
                } else {
                    Toast.makeText(activity, "操作不成功", Toast.LENGTH_SHORT).show();
                    activity.loadingDialog.dismiss();
                }
                break;
            // Code 7 reloads the whole event on success, as codes 1 and 2 do. The reload then
            // closes the loading dialog.
            case 7:
                Bundle data7 = msg.getData();
                result = data7.getString("result");
                if (result.equals("Success")) {
                    String url = ApiUrls.getEventDetailUrl(activity.event.getEventId());
                    new LoadEventDetailTask(activity).execute(url, activity);
                } else {
                    Toast.makeText(activity, "操作不成功", Toast.LENGTH_SHORT).show();
                    activity.loadingDialog.dismiss();
                }
                break;
        }
    } // end of handlemessage
}
