/*
 * Blocks the user until they accept three agreement documents by ticking three check boxes, then
 * sends that confirmation to the server. launche passes in the three document URLs, and tapping
 * each agreement label opens its page in CommonWebViewActivity under a fixed title. The OK button
 * checks all three boxes before saveData posts the stored user ids to the confirm endpoint. The
 * screen finishes on success and shows a dialog on any failure. The close icon finishes the screen
 * without saving.
 */
package com.exam.train.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.ViewUtils;

public class ConfirmUndertakingActivity extends BaseActivity {
	private ImageView iv_close;
	private CheckBox agree_checkbox_01, agree_checkbox_02, agree_checkbox_03;
	private TextView tv_agreement_01, tv_agreement_02, tv_agreement_03;
	private Button btn_ok;
	private String web_url_01,web_url_02,web_url_03;

	public static void launche(Context ctx, String web_url_01,String web_url_02,String web_url_03) {
		Intent intent = new Intent();
		intent.setClass(ctx, ConfirmUndertakingActivity.class);
		intent.putExtra("web_url_01", web_url_01);
		intent.putExtra("web_url_02", web_url_02);
		intent.putExtra("web_url_03", web_url_03);
		ctx.startActivity(intent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_confirm_undertaking);
		ActivityUtil.finishRepeatActivityForOld(this.getClass());
		// A missing extra reads as null, and the web screen opened for it then loads nothing.
		web_url_01 = getIntent().getStringExtra("web_url_01");
		web_url_02 = getIntent().getStringExtra("web_url_02");
		web_url_03 = getIntent().getStringExtra("web_url_03");
		findView();
	}

	private void findView() {
		iv_close = (ImageView) findViewById(R.id.iv_close);
		agree_checkbox_01 = (CheckBox) findViewById(R.id.agree_checkbox_01);
		agree_checkbox_02 = (CheckBox) findViewById(R.id.agree_checkbox_02);
		agree_checkbox_03 = (CheckBox) findViewById(R.id.agree_checkbox_03);
		tv_agreement_01 = (TextView) findViewById(R.id.tv_agreement_01);
		tv_agreement_02 = (TextView) findViewById(R.id.tv_agreement_02);
		tv_agreement_03 = (TextView) findViewById(R.id.tv_agreement_03);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_agreement_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each label opens its own URL under a title matching the document name in the
				// warning dialog.
				CommonWebViewActivity.launche(ConfirmUndertakingActivity.this, "安全生产承诺书", web_url_01);
			}
		});
		tv_agreement_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonWebViewActivity.launche(ConfirmUndertakingActivity.this, "危险告知书", web_url_02);
			}
		});
		tv_agreement_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonWebViewActivity.launche(ConfirmUndertakingActivity.this, "入职承诺书", web_url_03);
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewUtils.forbidDoubleClick(view);
				// All three boxes must be checked; if any box is unticked, a single dialog names
				// all three documents rather than only the missing one.
				if (agree_checkbox_01.isChecked() && agree_checkbox_02.isChecked() && agree_checkbox_03.isChecked()) {
					saveData();
				} else {
					showDialogOneButton("请先阅读并同意《安全生产承诺书》、《危险告知书》、《入职承诺书》");
				}
			}
		});
	}

	private void saveData() {
		// The anonymous request supplies its callbacks: onBefore shows a progress view tied to the
		// request tag, and onAfter hides it.
		new MyHttpRequest("/education/train/archive/saveConfirm", 1) {
			@Override
			public void onBefore(String tag) {
				showCommitProgress("正在连接", tag);
			}

			@Override
			public void onAfter() {
				hideCommitProgress();
			}

			@Override
			public void onSuccess(String resultStr) {
				// The reply is parsed into JsonResult, and the screen closes only when
				// jsonIsSuccess passes; otherwise the server message, or the default "请求失败", is
				// shown.
				JsonResult result = MyFunc.jsonParce(resultStr, JsonResult.class);
				if (jsonIsSuccess(result)) {
					finish();
				} else {
					showDialogOneButton(getShowMsg(result,"请求失败"));
				}
			}

			@Override
			public void onFailure(String msg) {
				// The failure message is shown as is, and the screen stays open so the user can
				// press OK again.
				showDialogOneButton(msg);
			}

			@Override
			public void buildParams() {
				// All three values come from saved preferences; userType is read from the
				// "accountType" key.
				addParam("workerExistId", PrefereUtil.getString("workerExistId"));
				addParam("managerExistId", PrefereUtil.getString("managerExistId"));
				addParam("userType", PrefereUtil.getString("accountType"));
			}
		};
	}
}
