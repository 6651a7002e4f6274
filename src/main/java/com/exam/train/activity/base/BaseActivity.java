package com.exam.train.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.dialog.CommitProgress;
import com.exam.train.dialog.TipDialog;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ApkUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * BaseActivity
 */
public abstract class BaseActivity extends RootBaseActivity {
	/**
	 * The class keeps one tracked dialog, one progress and one tips bar per activity, and listens
	 * for app-wide dialog and tip broadcasts.
	 */
	private static final String TAG = "BaseActivity";
	private Receiver mBaseReceiver;
	private CommitProgress cp;
	private TipDialog mTipDialog;


	/**
	 * This handler is created during construction on the main thread, so it delivers there. The
	 * timer thread posts what 1 here because views may only be touched on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1://隐藏
				if (msg.obj != null && msg.obj == timer) {
					hideTipsBar();
					//停止timer
					stopTipsTimer();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册广播逻辑
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastConstant.Dialog_Extra_Message);
		filter.addAction(BroadcastConstant.Dialog_Extra_DISMISS);
		filter.addAction(BroadcastConstant.Activity_Top_Tips);
		mBaseReceiver = new Receiver();
		// From API 33 a receiver for non-system actions must say whether it is exported.
		// NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(mBaseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(mBaseReceiver, filter);

		// Runs on every creation of any subclass, including recreation after a configuration
		// change.
		ApkUtil.judgeCurrentIsLatestVersion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Registered in onCreate, so it is unregistered here; otherwise the destroyed activity
		// leaks and keeps getting broadcasts.
		if (mBaseReceiver != null)
			unregisterReceiver(mBaseReceiver);
	}

	/**
	 *
	 * 隐藏对话框
	 */
	public void hideDialog() {
		if (mTipDialog != null) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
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
		// Only one dialog is tracked, so a new one closes the previous one instead of leaving it
		// open with no reference.
		if (mTipDialog != null) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}

		mTipDialog = new TipDialog(this, new TipDialog.TipInterface() {

			@Override
			public void okClick() {

				if (listener != null)
					listener.okClick(mTipDialog);
			}

			@Override
			public void cancelClick() {
				if (listener != null)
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

		// With an empty msg the dialog is built, stored and returned but never shown.
		if (!isFinishing()) {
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

		if (msg.getHint() == null || JudgeStringUtil.isEmpty(msg.getHint().toString()) == true)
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

		if (msg.getHint() == null || JudgeStringUtil.isEmpty(msg.getHint().toString()) == true)
			return showDialogOneButton("没有获取到完整数据", null);

		return showDialogOneButton(msg.getHint().toString(), null);
	}


	/**
	 * 显示单按钮的弹框，点击关闭按钮时，执行 finish
	 * @param msg           提示内容
	 */
	public TipDialog showDialogOneButtonAndClickFinish(final String msg) {
		// The one-button variant never returns null here. Setting a new click listener replaces
		// any earlier one on the OK button, so finish() runs in its place.
		mTipDialog = showDialogOneButton(msg, null);

		//对 ok 按钮，添加点击监听事件
		mTipDialog.getButtonOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//finish()以释放掉当前的 Activity
				finish();
			}
		});

		return mTipDialog;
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
		if (mTipDialog != null) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}

		mTipDialog = new TipDialog(this, new TipDialog.TipInterface() {
			@Override
			public void okClick() {

				if (listener != null)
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

		if (!isFinishing()) {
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
		// Hiding first keeps at most one progress in cp. An empty title falls back to 正在连接.
		hideCommitProgress();

		// 避免出现空数据
		if (JudgeStringUtil.isEmpty(title) == true)
			title = "正在连接";

		// 默认情况，可以点击其它地方取消
		cp = new CommitProgress(this, title, message, true);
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

		cp = new CommitProgress(this, title, message, cancel);
		return cp;
	}


	/**
	 * 是否正在显示 提交进度条
	 */
	public boolean isShowingCommitProgress() {
		if (cp != null)
			return cp.isShowing();

		return false;
	}


	/**
	 * 隐藏提交进度条
	 */
	public void hideCommitProgress() {
		if (cp != null) {
			cp.hide();
			cp = null;
		}
	}


	/**
	 * Every live BaseActivity registers its own receiver, so one broadcast reaches all of them.
	 */
	class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断广播的action
			if (intent.getAction().equals(BroadcastConstant.Dialog_Extra_Message)) {

				String msg = intent.getStringExtra("Message");
				String extra = intent.getStringExtra("Extra");
				// 有数据后，再去弹出提示信息
				if (JudgeStringUtil.isHasData(msg)) {
					// OK sends Dialog_Extra_DISMISS, which every registered activity receives, so
					// each one hides its tracked dialog.
					showDialogOneButton(msg, new OnDialogClickListener() {
						@Override
						public void okClick(DialogInterface dialog) {

							// 通知，通用弹框，得关闭弹框
							sendBroadcast(new Intent(BroadcastConstant.Dialog_Extra_DISMISS));
						}

						@Override
						public void cancelClick(DialogInterface dialog) {
						}
					});
				}

			} else if (intent.getAction().equals(BroadcastConstant.Dialog_Extra_DISMISS)) {
				// 收到广播，关闭弹框
				hideDialog();

			} else if (intent.getAction().equals(BroadcastConstant.Activity_Top_Tips)) {
				// 通用提示文案
				String msg = intent.getStringExtra("Message");

				// 有数据后，再去显示提示信息
				if (JudgeStringUtil.isHasData(msg)) {
					showTitleTips(msg);
				}
			}

		}
	}



	/**
	 * The timer counts down the tips bar shown below the title; the other fields belong to the bar.
	 */
	private Timer timer;
	private View tipsBarView;
	private ViewGroup viewGroup;
	/**
	 * 显示标题提示信息
	 * @param tips 提示内容
	 */
	public void showTitleTips(String tips) {
		// 停止提示信息定时器
		stopTipsTimer();

		// 设置提示信息定时器
		setTipsTimer();

		// 显示提示信息
		showTipsBar(tips);
	}


	/**
	 * 设置提示信息定时器
	 */
	private void setTipsTimer() {
		// The first tick runs at once, then one every 1000 ms, so count reaches 4 at about 3 s and
		// the bar is hidden then. The handler hides it only for the current timer, so an earlier
		// countdown never hides a newer tip.
		final Timer newTimer = new Timer();
		timer = newTimer;

		TimerTask timerTask = new TimerTask() {
			private int count = 0;

			@Override
			public void run() {
				count++;
				if (count == 4){
					cancel();
					handler.sendMessage(handler.obtainMessage(1, newTimer));
				}
			}
		};
		newTimer.schedule(timerTask,0, 1000);
	}


	/**
	 * 停止提示消息定时器
	 */
	private void stopTipsTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}


	/**
	 * 显示提示信息
	 * @param tips 提示内容
	 */
	private void showTipsBar(String tips) {
		// The decor view is a FrameLayout, which is why FrameLayout.LayoutParams are used below.
		viewGroup = (ViewGroup)getWindow().getDecorView().getRootView();

		// addView throws if the view already has a parent, so a reused bar is removed before it is
		// added again.
		if(tipsBarView == null) {
			// 提示框TipsBar
			tipsBarView = View.inflate(this, R.layout.tips_bar, null);

		} else {
			// 避免切换Activity后，原来的tipsBar还在
			viewGroup.removeView(tipsBarView);
		}

		TextView textView = (TextView)tipsBarView.findViewById(R.id.tv_tips_title);
		textView.setText("" + tips);

		//获取标题栏的高度
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.title_bar);
		// getHeight is 0 before layout or when there is no title_bar; the bar then sits just under
		// the status bar. Example: status 72 px plus title 144 px gives topMargin 216 px.
		int titleBarHeight = 0;
		if(titleLayout != null) titleBarHeight = titleLayout.getHeight();

		//把自定义的view放到app中
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		//重要：设置tipsBar显示的位置，距顶部距离
		layoutParams.topMargin = ScreenUtil.getStatusHeight(this) + titleBarHeight;

		//防止崩溃
		if (!isFinishing())
			viewGroup.addView(tipsBarView, layoutParams);
	}


	/**
	 * 隐藏提示信息
	 */
	private void hideTipsBar() {
		// Does nothing if the bar was never shown.
		if(tipsBarView != null && viewGroup != null) {
			TextView textView = (TextView)tipsBarView.findViewById(R.id.tv_tips_title);
			textView.setText("");

			viewGroup.removeView(tipsBarView);
		}
	}

}
