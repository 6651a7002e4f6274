/*
 * Click handler that passes the clicked view to ViewUtils.forbidDoubleClick, then opens a new
 * AppRequestLogDialog for the owning activity; titleText attaches it to the title text.
 */
package com.exam.train.activity.base;

import android.view.View;

import com.exam.train.applog.AppRequestLogDialog;
import com.exam.train.util.ViewUtils;

class RequestLogClickListener implements View.OnClickListener {

	private final RootBaseActivity activity;

    RequestLogClickListener(RootBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.forbidDoubleClick(v);
		new AppRequestLogDialog(activity).show();
	}
}
