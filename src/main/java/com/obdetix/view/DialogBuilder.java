/*
 * Chained setters collect a title, a content view, and button texts with their listeners. create()
 * then stacks these parts in a vertical LinearLayout inside a LoadingDialog of the chosen theme.
 * Each part is added only if it was set. Each button is wired through a DialogButtonClickListener
 * that receives the dialog, the listener and the negative or positive button code.
 */
package com.obdetix.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @Description: 构建应用的对话框: 标题(可选), 内容view, 取消/确定按钮(可选)
 */
public class DialogBuilder {
	private final Context context;
	/**
	 * Stays 0 unless setTheme is called, and is passed as it is to LoadingDialog.
	 */
	private int theme;
	private String title;
	private View content;
	private String negativeText;
	private String positiveText;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener positiveListener;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setTheme(int theme) {
		this.theme = theme;
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/** A null listener only dismisses the dialog. */
	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	/** A null listener only dismisses the dialog. */
	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public DialogBuilder setView(View view) {
		this.content = view;
		return this;
	}

	/**
	 * Same as setView. Whichever of the three setters is called last decides the content.
	 */
	public DialogBuilder setContentView(View view) {
		return setView(view);
	}

	public DialogBuilder setContent(View view) {
		return setView(view);
	}

	public LoadingDialog create() {
		LoadingDialog dialog = new LoadingDialog(context, theme);
		float density = context.getResources().getDisplayMetrics().density;
		// 12 dp converted to pixels. For example, density 2.0 gives 24 pixels, and the button
		// row's padding is half of that, 12.
		int padding = (int) (12 * density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setPadding(padding, padding, padding, padding);
			root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (content != null) {
			// A view can have only one parent. A content view still attached elsewhere, such as by
			// an earlier create(), is detached first, because addView throws IllegalStateException
			// for a view that already has a parent.
			if (content.getParent() != null) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The button row exists only if at least one text was set. The negative button is added
		// first, so it sits to the left of the positive one.
		if (negativeText != null || positiveText != null) {
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			buttons.setGravity(Gravity.CENTER);
			buttons.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
			if (negativeText != null) {
				addButton(buttons, negativeText, new DialogButtonClickListener(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));
			}
			if (positiveText != null) {
				addButton(buttons, positiveText, new DialogButtonClickListener(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE));
			}
			root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(root);
		return dialog;
	}

	/**
	 * Builds exactly what create() builds.
	 */
	public LoadingDialog createLoadingDialog() {
		return create();
	}

	private void addButton(LinearLayout row, String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		// Zero width with weight 1 makes the buttons share the row's width equally.
		row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}
}
