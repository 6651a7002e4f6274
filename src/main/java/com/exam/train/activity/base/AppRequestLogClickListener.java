/*
 * Opens the HTTP request log dialog over the host fragment's activity when the clicked view is
 * tapped.
 */
package com.exam.train.activity.base;

import android.view.View;

import com.exam.train.applog.AppRequestLogDialog;
import com.exam.train.util.ViewUtils;

class AppRequestLogClickListener implements View.OnClickListener {
	final BaseFragment fragment;


	AppRequestLogClickListener(BaseFragment fragment) {
		this.fragment = fragment;

	}


	/**
	 * 打开显示 http 请求日志的弹框
	 */
	@Override
	public void onClick(View v) {
		ViewUtils.forbidDoubleClick(v);

		new AppRequestLogDialog(fragment.getActivity()).show();
	}

}
