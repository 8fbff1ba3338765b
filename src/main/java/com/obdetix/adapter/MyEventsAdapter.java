/*
 * Backs a list of the user's events, turning each Event into a row with place, formatted start
 * time and weekday, countdown, player counts, description and initiator. Notification state comes
 * from rawEntries, strings of the form "eventId#flags". The constructor splits these into the
 * parallel lists eventIds and notifyFlags. A row whose event id appears there shows a remind mark,
 * plus a red icon for each flag. Rows are recycled through EventViewHolder tags, and each bind
 * attaches an EventItemClickListener, which edits these lists when a row is opened.
 */
package com.obdetix.adapter;

import com.obdetix.util.ApiUrls;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.PkApplication;
import com.obdetix.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyEventsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List events;
	private Handler handler;
	private String currentIniid;
	Context context;
	/**
	 * rawEntries, eventIds and notifyFlags must keep the same length and order, because an index
	 * found in eventIds is used on the other two.
	 */
	ArrayList rawEntries;
	ArrayList eventIds;
	ArrayList notifyFlags;

	public MyEventsAdapter(Context context,List events,ArrayList rawEntries) {
		inflater = LayoutInflater.from(context);
		this.events = events;
		this.rawEntries = rawEntries;
		eventIds = new ArrayList();
		notifyFlags = new ArrayList();
		// each entry is "eventId#flags"
		for(int i=0;i<this.rawEntries.size();i++){
			// Every entry adds an id and its flags, "" for an entry with no '#' part, so notifyFlags
			// stays in step with eventIds.
			eventIds.add(((String) this.rawEntries.get(i)).split("#")[0]);
			if(((String) this.rawEntries.get(i)).split("#").length>1)
				notifyFlags.add(((String) this.rawEntries.get(i)).split("#")[1]);
			else
				notifyFlags.add("");
		}
		this.context = context;
		this.handler = new EventInfoHandler(this);
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	/**
	 * Every row reports id 0, so events are identified by position.
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		EventViewHolder eventViewHolder;
		if (contentView == null) {
			eventViewHolder = new EventViewHolder(this);

			contentView = inflater.inflate(R.layout.my_events_list_item, null);
			eventViewHolder.layout = (RelativeLayout) contentView
					.findViewById(R.id.events_list_item_lo_profile);

			eventViewHolder.userFace = (ImageView) contentView
					.findViewById(R.id.events_list_item_userface);
			eventViewHolder.userName = (TextView) contentView
					.findViewById(R.id.events_list_item_userName);
			eventViewHolder.userLevel = (TextView) contentView
					.findViewById(R.id.events_list_item_userlevel);
			eventViewHolder.initTime = (TextView) contentView
					.findViewById(R.id.events_list_item_initime);
			eventViewHolder.eventDetail = (LinearLayout) contentView
					.findViewById(R.id.events_list_item_lo_eventdetail);

			eventViewHolder.place = (TextView) contentView
					.findViewById(R.id.events_list_item_place);
			eventViewHolder.time = (TextView) contentView
					.findViewById(R.id.events_list_item_time);

			eventViewHolder.timeEnd = (TextView) contentView
					.findViewById(R.id.events_list_item_time_end);
			eventViewHolder.level = (TextView) contentView
					.findViewById(R.id.events_list_item_level);
			eventViewHolder.personLimit = (TextView) contentView
					.findViewById(R.id.events_list_item_person_limit);
			eventViewHolder.personTake = (TextView) contentView
					.findViewById(R.id.events_list_item_person_take);
			eventViewHolder.desc = (TextView) contentView
					.findViewById(R.id.events_list_item_desc);
			eventViewHolder.timeEndLabel = (TextView) contentView
					.findViewById(R.id.events_list_item_time_end_label);
			eventViewHolder.remindIcon = (ImageView) contentView
					.findViewById(R.id.iv_events_remind);
			eventViewHolder.userFace.setImageResource(R.drawable.widget_dface);
			eventViewHolder.pkType = (ImageView) contentView
					.findViewById(R.id.events_list_item_pktype);
			eventViewHolder.noticeIcon = (ImageView) contentView
					.findViewById(R.id.notice_notice);
			eventViewHolder.memberIcon = (ImageView) contentView
					.findViewById(R.id.memeber_notice);
			eventViewHolder.photoIcon = (ImageView) contentView
					.findViewById(R.id.photo_notice);
			eventViewHolder.commentIcon = (ImageView) contentView
					.findViewById(R.id.comment_notice);
			contentView.setTag(eventViewHolder);
		} else {
			// A reused row still carries the previous event's text and icons; reset clears them so
			// values this bind leaves unset do not carry over.
			eventViewHolder = (EventViewHolder) contentView.getTag();
			eventViewHolder.reset();

		}

		com.obdetix.model.Event e1 = (com.obdetix.model.Event) events
				.get(position);
		currentIniid = e1.getIniId();
		eventViewHolder.place.setText(e1.getCourt());

		String e1Time = e1.getTime();
		String pkType = e1.getPkType();
		// An empty type or "约球" shows the activity image, "比赛" the match image and "教球" the teach
		// image. Any other type leaves the image as inflated, or as reset cleared it.
		if (pkType.equals("") || pkType.equals("约球")) {
			eventViewHolder.pkType.setImageResource(R.drawable.activity);
		} else if (pkType.equals("比赛")) {
			eventViewHolder.pkType.setImageResource(R.drawable.match);
		} else if (pkType.equals("教球")) {
			eventViewHolder.pkType.setImageResource(R.drawable.teach);
		}

		String consDateString = "";
		String weekDateString = "";
		try {
			// The time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as month, day, hour and
			// minute. Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the
			// switch maps it to a weekday name. On a parse failure the raw string is shown with an
			// empty weekday.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date gTime = simpleDateFormat.parse(e1Time);
			SimpleDateFormat dateNormatFormat = new SimpleDateFormat(
					"MM月dd日 HH时mm分");

			consDateString = dateNormatFormat.format(gTime);
			Calendar c1 = Calendar.getInstance();
			c1.setTime(gTime);
			long e1Millis = c1.getTimeInMillis();

			int day = c1.get(Calendar.DAY_OF_WEEK);

			switch (day) {
			case 1:
				weekDateString = "星期日";
				break;
			case 2:
				weekDateString = "星期一";
				break;
			case 3:
				weekDateString = "星期二";
				break;
			case 4:
				weekDateString = "星期三";
				break;
			case 5:
				weekDateString = "星期四";
				break;
			case 6:
				weekDateString = "星期五";
				break;
			case 7:
				weekDateString = "星期六";
				break;
			}

		} catch (ParseException e) {
			// show the raw time when it cannot be parsed
			consDateString = e1Time;
		}
		// Example: the entry "42#desc,photo" gives id "42" with flags "desc,photo", so the remind
		// mark shows and the notice and photo icons turn red. A flag matches anywhere as a
		// substring.
		if(this.eventIds.contains(e1.getEventId())){
			eventViewHolder.remindIcon.setVisibility(View.VISIBLE);
			int position2=0;
			position2=this.eventIds.indexOf(e1.getEventId());
			if(this.notifyFlags.size()>=(position2+1)){
				if(((String)this.notifyFlags.get(position2)).lastIndexOf("desc")>-1)
					eventViewHolder.noticeIcon.setBackgroundResource(R.drawable.icon_notice_red);
				if(((String)this.notifyFlags.get(position2)).lastIndexOf("comment")>-1)
					eventViewHolder.commentIcon.setBackgroundResource(R.drawable.icon_comment_red);	
				if(((String)this.notifyFlags.get(position2)).lastIndexOf("photo")>-1)
					eventViewHolder.photoIcon.setBackgroundResource(R.drawable.icon_photos_red);
				if(((String)this.notifyFlags.get(position2)).lastIndexOf("player")>-1){
					eventViewHolder.memberIcon.setBackgroundResource(R.drawable.icon_member_red);
					
				}
			}
		}
		eventViewHolder.time.setText(consDateString + " | " + weekDateString);
		eventViewHolder.initTime.setText(e1.getInitTime());
		eventViewHolder.level.setText(e1.getLevel());

		if (e1.getNum().equals("0"))
			eventViewHolder.personLimit.setText("无限制");
		else
			eventViewHolder.personLimit.setText(e1.getNum());

		eventViewHolder.personTake.setText(e1.getPosJoin());
		
		// Counts down from now to the start. Example: a diff of 90,061,000 ms gives days 1, hours
		// 25 − 24 = 1 and minutes 1501 − 1440 − 60 = 1, shown as "1天1时1分". Timestamp.valueOf
		// throws if the time is not in JDBC timestamp form.
		Timestamp nowStamp = new Timestamp(System.currentTimeMillis());

		Timestamp e1Stamp = Timestamp.valueOf(e1.getTime());
		long diff = e1Stamp.getTime() - nowStamp.getTime();
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff / (1000 * 60 * 60) - days * 24);
		long minutes = diff / (1000 * 60) - days * 24 * 60 - hours * 60;
		String timeLimit = "";
		// Visibility is restored on every bind because reset clears the label's text but not the
		// hiding done below for past events.
		eventViewHolder.timeEndLabel.setVisibility(View.VISIBLE);
		// Division truncates toward zero, so during the first day after the start, days is 0 and
		// hours is 0 or negative; anything under a minute ahead also lands here. Example: for an
		// event that started 2.5 h ago, diff is −9,000,000 ms, giving days 0 and hours −2. That
		// counts as in progress when timeLength, which must be an integer string, is 3 or more.
		// Once a whole day has passed, days is nonzero and the event shows as ended.
		if ((days < 0) || (hours < 0) || (diff < 1000 * 60)) {
			if ((days == 0)
					&& (Math.abs(hours) < Integer.parseInt(e1.getTimeLength())))
				timeLimit = "进行中";
			else
				timeLimit = "已结束";
			eventViewHolder.timeEndLabel.setVisibility(View.INVISIBLE);
		} else {
			timeLimit = days + "天" + hours + "时" + minutes + "分";
		}
		eventViewHolder.timeEnd.setText(timeLimit);

		// A num of "0" means no player limit, shown as ∞ here and as "无限制" in personLimit.
		if (e1.getNum().equals("0"))
			eventViewHolder.personTake.setText(e1.getPosJoin() + "/" + "∞");
		else
			eventViewHolder.personTake.setText(e1.getPosJoin() + "/"
					+ e1.getNum());
		
		eventViewHolder.desc.setText(e1.getDesc());

		eventViewHolder.userName.setText(e1.getIniName());
		eventViewHolder.userLevel.setText(e1.getIniLevel()); // 等级

		eventViewHolder.userFace.setBackgroundResource(R.drawable.widget_dface);
		eventViewHolder.userFace.setTag(ApiUrls.host() + "/obdetix/upload/"
				+ e1.getIniHead() + ".jpg");
		// Only heads longer than two characters are loaded, and shorter ones get the default face
		// below. A head of exactly two characters keeps the default face set at creation or by
		// reset.
		if (e1.getIniHead().length() > 2) {
			((PkApplication) context.getApplicationContext()).getImageLoader()
					.displayImage(ApiUrls.host() + "/obdetix/upload/"
							+ e1.getIniHead() + ".jpg", eventViewHolder.userFace);
		}
		if (e1.getIniHead().length() < 2) {
			eventViewHolder.userFace.setImageResource(R.drawable.widget_dface);
		}

		// A new listener is made on each bind because a recycled holder moves between positions,
		// and the click must open the event shown now.
		EventItemClickListener itemListener = new EventItemClickListener(this,eventViewHolder,position);

		contentView.setOnClickListener(itemListener);
		return contentView;
	}

}
