/*
 * Inflates a one-line item with an icon, a title, an optional subtitle and an unread badge. The
 * first three are filled from the R.styleable.LineFuncItemView XML attributes, and later calls
 * change the subtitle and the badge text and visibility.
 */
package com.exam.train.view.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;

public class LineFuncItemView extends LinearLayout {
	private TextView unreadMsgView;
	private TextView subNameView;

	public LineFuncItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LineFuncItemView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.LineFuncItemView);
		// Styleable indices: 0 is the drawable, 1 the name, 2 the subtitle. All are read before
		// recycle, after which ta must not be used.
		String name = ta.getString(1);
		String subName = ta.getString(2);
		Drawable drawable = ta
				.getDrawable(0);

		ta.recycle();

		LayoutInflater.from(context).inflate(R.layout.em_widget_line_func_item,
				this);

		ImageView avatar = (CoreImageView) findViewById(R.id.avatar);
		unreadMsgView = (TextView) findViewById(R.id.unread_msg_number);
		TextView name_tv = (TextView) findViewById(R.id.name);
		subNameView = (TextView) findViewById(R.id.signature);
		if (drawable != null) {
			avatar.setImageDrawable(drawable);
		}
		name_tv.setText(name);
		// A null or empty subtitle hides the line with GONE.
		if (subName == null || subName.equals("")) {
			subNameView.setVisibility(View.GONE);
		} else {
			subNameView.setVisibility(View.VISIBLE);
			subNameView.setText(subName);
		}
	}

	/**
	 * 设置未读数
	 * @param number
	 */
	public void setUnreadCount(int number) {
		// Counts above 99 show as "99+": 100 → "99+", 99 → "99". Zero and negative numbers are
		// shown unchanged.
		String currentCount = number + "";
		if (number > 99) {
			currentCount = "99+";
		}

		unreadMsgView.setText(currentCount);
	}

	/**
	 * 改变SubNameView
	 * @param subNameView
	 */
	public void setSubNameView(String subNameView) {
		if (subNameView == null || subNameView.equals("")) {
			this.subNameView.setVisibility(View.GONE);
		} else {
			this.subNameView.setVisibility(View.VISIBLE);
			this.subNameView.setText(subNameView);
		}
	}

	public void showUnreadMsgView() {
		unreadMsgView.setVisibility(View.VISIBLE);
	}

	public void hideUnreadMsgView() {
		// INVISIBLE keeps the badge's space in the layout, unlike GONE.
		unreadMsgView.setVisibility(View.INVISIBLE);
	}

}
