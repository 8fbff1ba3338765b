/*
 * Drives the form for creating a new event. onActivityCreated stores the host activity and then
 * calls initViews, which finds every field, builds the loading dialog and attaches the watchers
 * and pickers that take this fragment as their owner. onActivityResult fills the court from
 * request 1 and the chosen friends from request 0. submitEvent reads the fields, checks them and
 * hands a filled Event to publish together with loadingDialog; each rejected case instead
 * dismisses loadingDialog and shows a toast.
 */
package com.obdetix.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.model.Event;
import com.obdetix.view.CustomTextView;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InitiateFragment extends Fragment {

	EditText courtEdit;
	CustomTextView timeView;
	EditText feeEdit;
	EditText numberEdit;
	CustomTextView typeView;
	CustomTextView mainShowView;

	CustomTextView levelView;
	EditText descEdit;
	EditText timeLengthEdit;
	private TextView addFriendsView;
	FragmentActivity activity;
	PkApplication app;

	LoadingDialog loadingDialog;
	/**
	 * Raw list of friend ids from the picker's "selected" extra, read as Strings; it starts empty
	 * in initViews.
	 */
	ArrayList selectedFriends;
	private RelativeLayout layout;
	/**
	 * submitEvent sends this value as the event time, not timeView's text; that text only has to
	 * be non-empty.
	 */
	String eventTime;

	int currentYear;
	int currentMonth;
	int currentMinute;
	int currentDay;
	int currentHour;
	
	private String pageName = "InitiateFragment";

	/**
	 * @Description method for generating the number of bytes of the given String
	 * @param str
	 *            : the given String
	 * @return : the number of bytes in the given String
	 * */
	final int byteLength(String str) {
		// Counts code points up to 255 as one byte and everything else as two, stepping one char
		// at a time; "ab中" gives 1+1+2 = 4. A surrogate pair is visited at both of its chars, each
		// over 255, so it counts 4.
		String tmp = str.toString();
		int len = 0;
		int tmpLen;
		int charCode;
		for (tmpLen = 0; tmpLen < tmp.length(); tmpLen++) {
			charCode = Character.codePointAt(tmp, tmpLen);
			if (charCode >= 0 && charCode <= 255)
				len = len + 1;
			else
				len = len + 2;
		}
		return len;
	}

	// This method holds all initiate activity initialization operation.
	private void initViews() {
		
		// getView() is non-null only after onCreateView, which is why this runs from
		// onActivityCreated; activity must also be set first, since the inflater, dialog and app
		// below read it.
		View v = getView();
		courtEdit = (EditText) v.findViewById(R.id.et_court);

		timeView = (CustomTextView) v.findViewById(R.id.et_time);

		feeEdit = (EditText) v.findViewById(R.id.et_fee);

		numberEdit = (EditText) v.findViewById(R.id.et_number);

		descEdit = (EditText) v.findViewById(R.id.et_desc);

		levelView = (CustomTextView) v.findViewById(R.id.et_level);

		typeView = (CustomTextView) v.findViewById(R.id.et_type);

		timeLengthEdit = (EditText) v.findViewById(R.id.et_time_length);

		mainShowView = (CustomTextView) v.findViewById(R.id.et_mainshow);

		addFriendsView = (TextView) v.findViewById(R.id.tv_addFriends);
		
		layout = (RelativeLayout) v.findViewById(R.id.lo_initiate);
		
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View progressLayout = inflater.inflate(R.layout.loading_dialog_content,
				null);
		DialogBuilder dialogBuilder = new DialogBuilder(activity);

		dialogBuilder.setView(progressLayout);

		loadingDialog = dialogBuilder.create();

		app = (PkApplication) activity.getApplication();

		selectedFriends = new ArrayList();

		// bind the editText edit with limitation listener.
		courtEdit.addTextChangedListener(new TextLengthLimitWatcher(this));

		courtEdit.setOnTouchListener(new CourtPickerTouchListener(this));

		timeView.setTextClickListener(new DateTimePickerDialog(this));

		feeEdit.addTextChangedListener(new FeeLengthWatcher(this));

		numberEdit.addTextChangedListener(new NumberLengthWatcher(this));

		timeLengthEdit.addTextChangedListener(new TimeLengthWatcher(this));

		typeView.setTextClickListener(new PkTypePickerDialog(this));

		mainShowView.setTextClickListener(new HomeVisibilityDialog(this));

		addFriendsView.setOnClickListener(new OpenFriendSelectListener(this));

		levelView.setTextClickListener(new LevelPickerDialog(this));

		descEdit.addTextChangedListener(new DescLengthWatcher(this));
		
		layout.setOnClickListener(new LocateClickListener(this));
	}

	/**
	 * @Description This method retrieves data from input fields and submit a
	 *              event initiation request.
	 * */
	final void submitEvent(double lng, double lat) {
		Event event = new Event();
		String court = courtEdit.getText().toString();
		String time = timeView.getText().toString();
		String fee = feeEdit.getText().toString();
		String num = numberEdit.getText().toString();
		String level = levelView.getText().toString();
		String desc = descEdit.getText().toString();
		String pkType = typeView.getText().toString();
		String mainShow = mainShowView.getText().toString();
		String timeLength = timeLengthEdit.getText().toString();
		// An empty description is sent as one space, and an empty visibility choice falls back to
		// a default label; neither field is part of the required check below.
		if (desc.equals(""))
			desc = " ";
		if (mainShow.equals(""))
			mainShow = "主页显示";

		if (!court.equals("") && !time.equals("") && !fee.equals("")
				&& !num.equals("") && !level.equals("") && !pkType.equals("")
				&& !timeLength.equals("")) {
			// num must be a plain integer or parseInt throws NumberFormatException; it must cover
			// the picked friends plus one, so 3 friends need a num of at least 4.
			int num_area_num = Integer.parseInt(num);
			if (num_area_num >= selectedFriends.size() + 1) {
				event.setIniId(((PkApplication) activity.getApplication())
						.getRequestManager().getUserName());
				event.setCourt(court);
				event.setTime(eventTime);
				event.setNum(num);
				event.setFee(fee);
				event.setTimeLength(timeLength);
				event.setLevel(level);
				event.setDesc(desc);
				// Longitude and latitude go as Strings, e.g. 116.4 becomes "116.4".
				event.setLng("" + lng);
				event.setLat("" + lat);
				event.setPkType(pkType);
				event.setMainShow(mainShow);

				// Friend ids are joined with "#": [a, b, c] gives "a#b#c", one id gives "a", and
				// none gives an empty string.
				String friends = "";
				if (selectedFriends.size() > 1) {
					friends += (String) selectedFriends.get(0);
					for (int i = 1; i < selectedFriends.size(); i++) {
						friends += ("#" + (String) selectedFriends.get(i));
					}
				} else if (selectedFriends.size() == 1) {
					friends += (String) selectedFriends.get(0);
				}

				// Only the exact text "0" is turned down as a zero duration.
				if (!timeLength.equals("0")) {
					event.publish(activity, loadingDialog, friends);
				} else {
					loadingDialog.dismiss();
					Toast.makeText(activity, "活动时长不应该为0小时",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				loadingDialog.dismiss();
				Toast.makeText(activity, "球友数量大于人数限制",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			loadingDialog.dismiss();
			Toast.makeText(activity, "PK活动信息不完整", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = this.getActivity();
		initViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 fills the court from extra "sa", and request 0 takes the friend picker's result.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			courtEdit.setText(data.getStringExtra("sa"));
		} else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// Both extras are expected in a RESULT_OK friend-picker reply; names is shown
			// comma-joined, e.g. [A, B] as "A,B", while selected becomes the ids sent by
			// submitEvent.
			selectedFriends = data.getStringArrayListExtra("selected");
			ArrayList<String> names = data.getStringArrayListExtra("names");
			String temp = "";
			if (names.size() > 1) {
				temp += names.get(0);
				for (int i = 1; i < names.size(); i++) {
					temp += ("," + names.get(i));
				}
			} else if (names.size() == 1) {
				temp += names.get(0);
			}
			addFriendsView.setText(temp);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_initiate, null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Page tracking for analytics: onResume starts the page and onPause ends it under the same
		// pageName.
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}
}
