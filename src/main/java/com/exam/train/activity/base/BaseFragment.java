/*
 * Gives fragments shared helpers for showing results, toasts, dialogs and progress, and for
 * opening activities. The JSON-result and toast helpers pass their arguments straight to
 * ResultUtils. The fragment tracks at most one TipDialog and one CommitProgress. Each show call
 * first dismisses whichever dialog is current, then builds a new one against the host activity.
 * When the fragment is detached, most of these calls return null or do nothing. onResume and
 * onPause call UmengUtil's page start and page end hooks, so each visible period is bracketed by
 * one pair of calls.
 */
package com.exam.train.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.exam.train.bean.JsonResult;
import com.exam.train.dialog.CommitProgress;
import com.exam.train.dialog.TipDialog;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.UmengUtil;

/**
 * BaseFragment
 */
public class BaseFragment extends Fragment {
	/**
	 * The progress dialog created by the latest showCommitProgress call. It is null when none has
	 * been created or after hideCommitProgress.
	 */
	private CommitProgress cp;
	/**
	 * The tip dialog created by the latest showDialog or showDialogOneButton call. Each of these
	 * dismisses the previous one first, so only one is tracked at a time.
	 */
	private TipDialog mTipDialog;


	/**
	 * json 保存的数据，是否成功
	 */
	public boolean jsonIsSuccess(JsonResult json){
		return ResultUtils.jsonIsSuccess(json);
	}


	/**
	 * json 是否有json 对象数据
	 */
	public boolean jsonIsHasObject(JsonResult json){
		return ResultUtils.jsonIsHasObject(json);
	}


	/**
	 * 返回显示的文字提示信息
	 */
	public String getShowMsg(JsonResult json) {
		return ResultUtils.getShowMsg(json);
	}


	/**
	 * 返回显示的文字提示信息
	 *
	 * @param defaultVal 默认提示
	 */
	public String getShowMsg(JsonResult json, String defaultVal) {
		return ResultUtils.getShowMsg(json, defaultVal);
	}


	/**
	 * 向界面展示返回的信息
	 */
	public void jsonShowMsg(JsonResult json) {
		ResultUtils.jsonShowMsg(json);
	}


	/**
	 * 像 Toast 一样展示返回的信息
	 */
	public void jsonShowMsg(JsonResult json, String msgTips) {
		ResultUtils.jsonShowMsg(json, msgTips);
	}


	/**
	 * 像 Toast 一样展示返回的信息
	 */
	public void jsonShowMsg(JsonResult json, int msgTipsResId) {
		ResultUtils.jsonShowMsg(json, msgTipsResId);
	}


	/**
	 * 向界面展示返回的信息，显示到按钮
	 */
	public void showToast(final TextView showMsgTextView) {
		ResultUtils.showToast(showMsgTextView);
	}


	/**
	 * 向界面展示返回的信息，显示到按钮
	 */
	public void showToast(final EditText showMsgTextView) {
		ResultUtils.showToast(showMsgTextView);
	}


	/**
	 * 显示土丝提示
	 */
	public void showToast(String msg) {
		ResultUtils.showToast(msg);
	}


	/**
	 * 显示土丝提示
	 */
	public void showToast(int msgResId) {
		ResultUtils.showToast(msgResId);
	}


	/**
	 * 显示土丝提示（显示时间较长）
	 */
	public void showToastLong(String msg) {
		ResultUtils.showToastLong(msg);
	}


	/**
	 * 显示土丝提示（显示时间较长）
	 */
	public void showToastLong(int msgResId) {
		ResultUtils.showToastLong(msgResId);
	}


	/**
	 * 在 当前所处的 Activity 中，显示标题提示信息
	 */
	public void showCurrentActivityTitleTips(String msg) {
		ResultUtils.showCurrentActivityTitleTips(msg);
	}


	/**
	 * 发布，显示 通用 显示信息，广播
	 *
	 * @param msg 提示信息
	 */
	public void sendBroadcastDialogOneButton(String msg) {
		ResultUtils.sendBroadcastDialogOneButton(msg);
	}


	/**
	 * 实例化 Intent
	 */
	public Intent createIntent(Class<? extends Activity> targetActivity) {
		return new Intent(getActivity(), targetActivity);
	}


	/**
	 * 打开一个新界面
	 */
	public void openActivity(Class<? extends Activity> pClass) {
		// Building an Intent needs a context, so a detached fragment silently opens nothing.
		if (getActivity() == null)
			return;

		Intent intent = new Intent(getActivity(), pClass);
		startActivity(intent);
	}


	/**
	 * 打开一个新界面
	 */
	public void openActivityForResult(Class<? extends Activity> pClass, int requestCode) {
		if (getActivity() == null)
			return;

		Intent intent = new Intent(getActivity(), pClass);
		startActivityForResult(intent, requestCode);
	}


	/**
	 * 显示两个按钮的弹框
	 * @param msg           提示内容
	 */
	public TipDialog showDialog(final String msg) {
		return showDialog(msg, null);
	}

	/**
	 * 显示两个按钮的弹框
	 * @param msg           提示内容
	 * @param listener      监听
	 */
	public TipDialog showDialog(final String msg,
								final OnDialogClickListener listener) {
		// The old dialog is dismissed before the detach check. A call made while detached still
		// closes the previous dialog, then returns null.
		if(mTipDialog != null){
			mTipDialog.dismiss();
			mTipDialog = null;
		}

		if (getActivity() == null)
			return null;

		// The callbacks read the mTipDialog field when clicked, not when built. The listener
		// therefore receives whatever dialog is current at that moment.
		mTipDialog = new TipDialog(getActivity(), new TipDialog.TipInterface() {

			@Override
			public void okClick() {

				if(listener != null)
					listener.okClick(mTipDialog);
			}

			@Override
			public void cancelClick() {
				if(listener != null)
					listener.cancelClick(mTipDialog);
			}

		});

		mTipDialog.setBtnOkTxt("确认");
		mTipDialog.setBtnCancelTxt("取消");
		mTipDialog.setTip(msg);

		//设置对话框以外的areas不可触摸
		mTipDialog.setCanceledOnTouchOutside(false);
		//设置对话框不可取消,按返回键和点击对话框外的区域如果对话框；
		mTipDialog.setCancelable(false);

		// The dialog is built and returned even when it is not shown. If the activity is finishing
		// or msg has no data, the caller gets a dialog that was never displayed.
		if (!getActivity().isFinishing()) {
			// 防止崩溃
			//BadTokenException: Unable to add window -- token android.os.BinderProxy@1ee85490 is not valid; is your activity running?
			if (JudgeStringUtil.isHasData(msg))
				mTipDialog.show();
		}

		return mTipDialog;
	}


	/**
	 * 显示单按钮的弹框
	 * @param msg           提示内容
	 */
	public TipDialog showDialogOneButton(final TextView msg) {
		if (msg == null)
			return null;

		// The hint, not the typed text, becomes the message. For example, a field with hint "姓名"
		// shows "姓名", while a null or empty hint shows the fixed fallback text.
		if (msg.getHint() == null || JudgeStringUtil.isEmpty(msg.getHint().toString()))
			return showDialogOneButton("没有获取到完整数据", null);

		return showDialogOneButton(msg.getHint().toString(), null);
	}


	/**
	 * 显示单按钮的弹框
	 * @param msg           提示内容
	 */
	public TipDialog showDialogOneButton(final EditText msg) {
		if (msg == null)
			return null;

		if (msg.getHint() == null || JudgeStringUtil.isEmpty(msg.getHint().toString()))
			return showDialogOneButton("没有获取到完整数据", null);

		return showDialogOneButton(msg.getHint().toString(), null);
	}


	/**
	 * 显示单按钮的弹框
	 * @param msg           提示内容
	 */
	public TipDialog showDialogOneButton(final String msg) {
		return showDialogOneButton(msg, null);
	}


	/**
	 * 显示单按钮的弹框
	 * @param msg           提示内容
	 * @param listener      点击关闭按钮事件
	 */
	public TipDialog showDialogOneButton(final String msg,
			final OnDialogClickListener listener) {
		if(mTipDialog != null){
			mTipDialog.dismiss();
			mTipDialog = null;
		}

		if (getActivity() == null)
			return null;

		mTipDialog = new TipDialog(getActivity(), new TipDialog.TipInterface() {
			@Override
			public void okClick() {

				if(listener != null)
					listener.okClick(mTipDialog);
			}

			@Override
			public void cancelClick() {

			}
		});

		mTipDialog.setBtnOkTxt("知道了");
		mTipDialog.hideCancelBtn();
		mTipDialog.setTip(msg);

		//设置对话框以外的areas不可触摸
		mTipDialog.setCanceledOnTouchOutside(false);
		//设置对话框不可取消,按返回键和点击对话框外的区域如果对话框；
		mTipDialog.setCancelable(false);

		if (!getActivity().isFinishing()) {
			// 防止崩溃
			//BadTokenException: Unable to add window -- token android.os.BinderProxy@1ee85490 is not valid; is your activity running?
			if (JudgeStringUtil.isHasData(msg))
				mTipDialog.show();
		}

		return mTipDialog;
	}


	/**
	 * 显示提交进度条
	 * @param title           标题
	 * @param message         提示内容
	 */
	public CommitProgress showCommitProgress(String title, String message) {
		// The previous progress is hidden first, so repeated calls never leave an older one on
		// screen. An empty or null title becomes "正在连接".
		hideCommitProgress();

		// 避免出现空数据
		if (JudgeStringUtil.isEmpty(title) == true)
			title = "正在连接";

		// When detached, the old progress has already been hidden and cp is cleared, so this
		// returns null and nothing is tracked.
		if (getActivity() == null)
			return null;

		// 默认情况，可以点击其它地方取消
		cp = new CommitProgress(getContext(), title, message, true);
		return cp;
	}


	/**
	 * 显示提交进度条
	 * @param title           标题
	 * @param message         提示内容
	 * @param cancel          是否允许点击其它地方取消，true-允许，false-不允许
	 */
	public CommitProgress showCommitProgress(String title, String message, boolean cancel) {
		hideCommitProgress();

		// 避免出现空数据
		if (JudgeStringUtil.isEmpty(title) == true)
			title = "正在连接";

		// The cancel flag is passed to CommitProgress unchanged. The two-argument overload always
		// passes true.
		cp = new CommitProgress(getContext(), title, message, cancel);
		return cp;
	}


	/**
	 * 是否正在显示 提交进度条
	 */
	public boolean isShowingCommitProgress() {
		// This reports false both before any progress is created and after hideCommitProgress has
		// run.
		if (cp != null)
			return cp.isShowing();

		return false;
	}


	/**
	 * 隐藏提交进度条
	 */
	public void hideCommitProgress() {
		if (cp != null) {
			// Clearing cp after hiding makes isShowingCommitProgress return false without querying
			// the old dialog.
			cp.hide();
			cp = null;
		}
	}


	@Override
	public void onResume() {
		super.onResume();

		// 用于 特性统计，获取用户行为
		UmengUtil.onPageStart();
	}


	@Override
	public void onPause() {
		super.onPause();

		// 用于 特性统计，获取用户行为
		UmengUtil.onPageEnd();
	}


	public void setTextViewOnClickSeeHttpLog(TextView textView){
		// The activity is checked only when the listener is attached. The listener keeps this
		// fragment and reads getActivity again on each click.
		if (getActivity() == null)
			return;
		textView.setOnClickListener(new AppRequestLogClickListener(this));
	}

}
