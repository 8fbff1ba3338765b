/*
 * Runs on the UI thread and turns the results of ShowArenaActivity's background requests into
 * screen updates, chosen by Message.what. Each worker puts its trimmed server reply under the
 * result key of the message bundle. Case 0 rebuilds the arena's marker, text and contact
 * thumbnails, then requests the first comment page. Case 3 fills or extends the comment list from
 * a page, and cases 2 and 7 answer a successful change by refetching the arena, which lands back
 * in case 0. The handler reads and writes many activity fields directly, so the activity's views
 * must exist before any message arrives.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.obdetix.adapter.HeadThumbnailAdapter;
import com.obdetix.adapter.CommentAdapter;
import com.obdetix.model.Arena;
import com.obdetix.model.Comment;
import com.obdetix.util.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class ArenaHandler extends Handler{
	
	final ShowArenaActivity activity;
	ArenaHandler(ShowArenaActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			// The dialog is dismissed first, so the one shown by ArenaRequestRunnable's
			// constructor closes whatever the outcome.
			activity.loadingDialog.dismiss();
			Bundle arenaBundle=msg.getData();
			String result=arenaBundle.getString("result");
			if (result.equals("netError")){
				Toast.makeText(activity, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
				
			}else if(result.equals("serverError")){
				Toast.makeText(activity, "\u670d\u52a1\u5668\u7aef\u5f02\u5e38", Toast.LENGTH_SHORT).show();
			}else{
				JSONArray arrayObj=null;
				JSONObject jo=null;
				try{
					// The reply is an array and only its first element is used. An empty array
					// makes getJSONObject(0) throw, which the catch below handles.
					arrayObj=new JSONArray(result);
					jo=arrayObj.getJSONObject(0);
					// From here the map and text views are rebuilt from the new arena.
					activity.arena=new Arena(jo);
					
					
					//\u6309\u7167\u6700\u65b0\u7684\u4fe1\u606f\u5237\u65b0\u754c\u9762
					GeoPoint p1=new GeoPoint(
							(int)(Double.parseDouble(activity.arena.getLat())*1E6), 
							(int)(Double.parseDouble(activity.arena.getLng())*1E6));
					
					// p1 is in integer microdegrees: the string coordinate times 1E6, truncated,
					// so a latitude of 39.9 becomes 39900000. The overlay is emptied before
					// adding, so only one arena marker remains.
					activity.arenaOverlay.removeAll();
					OverlayItem arenaItem=new OverlayItem(p1, null, null);
					arenaItem.setMarker(activity.arenaIcon);
					activity.arenaOverlay.addItem(arenaItem);
					activity.mapView.refresh();
					
					activity.nameText.setText(activity.arena.getName());
					activity.descText.setText(activity.arena.getDesc());
					activity.managerText.setText(activity.arena.getManager());
					activity.telText.setText(activity.arena.getTel());
					// An empty phone number hides the call button, and nothing in this handler
					// makes it visible again.
					if(activity.arena.getTel().equals("")){
						activity.callButton.setVisibility(View.GONE);
					}
					
					activity.horizontalScroll.setEditable(false);
					// items is cleared on every refresh before it is refilled. When the arena has
					// no contacts, no new adapter is set, so the existing adapter stays attached
					// to the now empty list.
					activity.items.clear();
					
					
					if(activity.arena.getContacts().size()>0){
						for (int i=0;i<activity.arena.getContacts().size();i++){
							Map<String,Object>item=new HashMap<String,Object>();
							
							// Each thumbnail entry copies id and head from its contact map, and
							// the bitmap key starts out null.
							item.put("id", activity.arena.getContacts().get(i).get("id"));
							item.put("head",activity.arena.getContacts().get(i).get("head"));
							item.put("bitmap", null);
							activity.items.add(item);
						}
						HeadThumbnailAdapter adapter=new HeadThumbnailAdapter(activity,activity.items);
						activity.horizontalScroll.setAdapter(adapter);
					} 
					
			    	String url=ApiUrls.getCommentUrl();
			    	// The offset restarts at 0 to match the skip 0 sent for the first page, since
			    	// case 3 adds commentPageSize after every page.
			    	activity.pageOffset=0;
					List<NameValuePair> params = new ArrayList<NameValuePair>();		
					params.add(new BasicNameValuePair("id",activity.arena.getArenaId()));		
					params.add(new BasicNameValuePair("skip","0"));
					new Thread(new CommentPageRequestRunnable(activity,activity,url,params,0)).start();
				}catch(Exception ex){
					Toast.makeText(activity, "\u7f51\u7edc\u4e0d\u7a33\u5b9a", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		case 1:
			Bundle reportBundle=msg.getData();
			String reportResult=reportBundle.getString("result");
			// For the report result, both error strings show the same toast, and any reply other
			// than the three known strings shows nothing.
			if (reportResult.equals("netError")){
				Toast.makeText(activity, "\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
				
			}else if(reportResult.equals("serverError")){
				Toast.makeText(activity, "\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
			}else if(reportResult.equals("Success")){
				Toast.makeText(activity, "\u4e3e\u62a5\u6210\u529f\uff0cPK\u56e0\u4e3a\u4f60\u800c\u53d8\u5f97\u66f4\u597d\uff01", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			Bundle commentBundle=msg.getData();
			String commentResult=commentBundle.getString("result");
			// A successful comment refetches the whole arena. ArenaRequestRunnable shows the
			// loading dialog again, and case 0 reloads the comment list from its first page.
			if(commentResult.equals("Success")){
				String url=ApiUrls.getArenaInfoUrl();
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("id",activity.arenaId));	
				new Thread(new ArenaRequestRunnable(activity,url,params1)).start();
			}else if(commentResult.equals("Forbid")){
				Toast.makeText(activity, "\u60a8\u5df2\u7ecf\u5931\u53bbPK\u8bc4\u8bba\u6743\u9650", Toast.LENGTH_SHORT).show();
				activity.loadingDialog.dismiss();
			}else{
				Toast.makeText(activity, "\u8bc4\u8bba\u4e0d\u6210\u529f\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
				activity.loadingDialog.dismiss();
			}
			break;
		case 3:
			activity.loadingDialog.dismiss();
			
			Bundle bundle = msg.getData();
			List<Comment> comments = new ArrayList<Comment>();
			String res=bundle.getString("result");
			// flag selects the mode: 0 replaces the list with a first page, and any other value
			// appends to the list built earlier.
			int pageFlag=bundle.getInt("flag");
			
			if (res.equals("netError")){
				Toast.makeText(activity, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
			}else if(res.equals("serverError")){
				Toast.makeText(activity, "\u670d\u52a1\u5668\u7aef\u5f02\u5e38", Toast.LENGTH_SHORT).show();
			}else{
				JSONArray arrayObj=null;
				JSONObject jo=null;
				JSONObject pageObj=null;
				int total;
				try{
					pageObj=new JSONObject(res);
					arrayObj=pageObj.getJSONArray("current");
					if(pageFlag==0){
						total=pageObj.getInt("total");
						// commentTotal receives the server's total comment count, which the label
						// shows.
						activity.commentTotal=total;
						activity.commentsLabel.setText(activity.commentTotal+"\u8bc4\u8bba");
						
						if(total>0){
							// Flipper child 1 is shown when comments exist, and child 0 when the
							// total is zero.
							activity.commentFlipper.setDisplayedChild(1);
							for(int i=0;i<arrayObj.length();i++){
								jo=arrayObj.getJSONObject(i);
								comments.add(new Comment(jo));
							}
							activity.comments=comments;
							// The offset advances by commentPageSize per page, whatever the count
							// returned. For example, two pages with commentPageSize 10 give 20.
							activity.pageOffset+=activity.commentPageSize;
							// A fresh adapter is built for the first page, given the current
							// player id from the application's request manager.
							activity.commentAdapter = new CommentAdapter(activity, activity.comments, ((PkApplication)activity.getApplication()).getRequestManager().getPlayerId());
							activity.commentsListView.setAdapter(activity.commentAdapter);
							//此句为了setListView高度
							activity.setListViewHeightBasedOnChildren(activity.commentsListView);
							
							// The scroll is posted to the window's handler, so it runs after this
							// message is handled rather than during it.
							activity.getWindow().getDecorView().getHandler().post(new ScrollToTopRunnable(this));
							
						}else{
							activity.commentFlipper.setDisplayedChild(0);
						}
					}else{
						// Appending relies on activity.comments and commentAdapter having been set
						// by an earlier flag 0 page.
						for(int i=0;i<arrayObj.length();i++){
							jo=arrayObj.getJSONObject(i);		
							Comment tempComment=new Comment(jo);
							activity.comments.add(tempComment);
						}
						activity.pageOffset+=activity.commentPageSize;
						activity.commentAdapter.notifyDataSetChanged();
						
						// After appending, the posted task scrolls to the top and recomputes the
						// list height for the added rows.
						activity.getWindow().getDecorView().getHandler().post(new ScrollAndRefreshRunnable(this));
					}
					
				}catch(Exception ex){
					Toast.makeText(activity, "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u60a8\u518d\u5237\u65b0\u4e00\u6b21\u8bd5\u8bd5", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		case 7:
			Bundle bundle1 = msg.getData();
			String res1=bundle1.getString("result");
			// Case 7 reacts like a successful comment: on Success the arena is refetched and
			// redrawn through case 0, and otherwise a failure toast appears.
			if(res1.equals("Success")){
				String url=ApiUrls.getArenaInfoUrl();
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("id",activity.arenaId));	
				new Thread(new ArenaRequestRunnable(activity,url,params1)).start();
			}else{
				Toast.makeText(activity, "\u64cd\u4f5c\u4e0d\u6210\u529f", Toast.LENGTH_SHORT).show();
			}
		}		
	}

}
