/*
 * A popup that inflates the filter layout as its content, spans the parent's width and wraps its
 * height. It uses the filter menu background and the popup animation style. The listener setter
 * only stores the listener in a field.
 */
package com.obdetix.home;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdetix.R;

public class FilterPopupWindow extends PopupWindow  {
	private FilterPopupListener listener;
	
	public FilterPopupWindow(Activity activity) {
		super(activity);
		Resources res = activity.getResources();
		setBackgroundDrawable(res.getDrawable(R.drawable.filter_menu_bg));

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_filter, null);
		this.setContentView(view);
		this.setAnimationStyle(R.style.PopupWindowAnimation);
		this.setFocusable(true);
		// Because the popup is focusable and outside-touchable and has a background set, a touch
		// outside it dismisses it, and its content can take focus.
		this.setOutsideTouchable(true);
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
	}
	
	
	public void setListener(FilterPopupListener listener) {
		this.listener = listener;
	}
}
