/*
 * Runs a consent and real-name certification screen driven by an encrypted QR payload passed in as
 * the "data" extra. initView registers the result receiver, checks the extras and the saved login
 * token, and wires up the agreement text; loadData then has the server decrypt the payload into
 * mCertQrDataBean. Confirm calls agreementRecord, which, when certStatus is 0, starts face
 * certification through MyApplication. That result comes back as a CERT_RESULT_ACTION broadcast;
 * Receiver pulls a token from it, and checkData fetches the certified identity and compares it
 * with the QR ID card. On a match, saveData posts certStatus 1. Every step reads the shared
 * mCertQrDataBean, guarded by checkQrValid.
 */
package com.exam.train.activity.othernew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.CertQrDataBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.WeChatCertCheckResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.AppUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.MyUrl;
import com.exam.train.util.NetUtil;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.example.x5.SystemWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CertTipsActivity extends SwipeBackActivity {

    /**
     * Log tag; nothing in this class reads it.
     */
    private static final String TAG = "CertTipsActivity";

    private CheckBox cb_agree;
    private TextView tv_agreement;
    private TextView tv_other_tips;
    private TextView tv_confirm;
    private TextView tv_cancel;

    /**
     * Extras read in initView; data holds the encrypted QR text that loadData sends for
     * decryption, and both must be non-empty for the page to continue.
     */
    private String type = "";
    private String data = "";
    /**
     * Decrypted QR content; null until loadData succeeds, and reassigned on every successful
     * decrypt, including retries.
     */
    private CertQrDataBean mCertQrDataBean;

    /**
     * Starts this activity with the two extras under the keys "type" and "data", which initView
     * reads back under the same keys.
     */
    public static void launche(Context context, String type, String data) {
        Intent intent = new Intent();
        intent.setClass(context, CertTipsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    //面部识别完后调用接口去获取实名认证的数据
    public void checkData(final String tokenStr) {
        // Creating the anonymous MyHttpRequest is the only step here; no separate send call
        // follows, and the constructor is given the token-lookup URL from MyUrl.
        MyHttpRequest ret = new MyHttpRequest(MyUrl.getGetUserByToken(), 4) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String result) {
                // An empty body or a lost QR bean leaves nothing to compare, so the user can retry
                // the same token lookup or dismiss the dialog.
                if (JudgeStringUtil.isEmpty(result) || !checkQrValid()) {
                    showDialog("没有获取到实名认证信息。", new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            checkData(tokenStr);
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
                    return;
                }

                //有必要的数据，比对结果
                WeChatCertCheckResult jsonResult = MyFunc.jsonParce(result, WeChatCertCheckResult.class);
                // cid is the ID number the lookup returns for the certified person; without it
                // there is nothing to check against the QR, so only a one-button notice is shown.
                if (jsonResult == null || !JudgeStringUtil.isHasData(jsonResult.cid)) {
                    showDialogOneButton("没有获取到实名认证信息。");
                    return;
                }

                // Both sides are trimmed and compared ignoring case, so "…123x" from the lookup
                // matches "…123X " from the QR. idCard is non-empty here because checkQrValid
                // passed above. Only a match moves on to saveData; otherwise the face-checked
                // person's name is shown beside the name required by the QR.
                if (jsonResult.cid.trim().equalsIgnoreCase(mCertQrDataBean.idCard.trim())) {
                    saveData();
                } else {
                    showDialogOneButton("您好，" + jsonResult.name + "，本次需要实名人员是：" + mCertQrDataBean.trueName + "，或者重新扫码进入实名认证。");
                }
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure offers a retry with the same tokenStr; cancel just closes
                // the dialog and leaves the page open.
                showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        checkData(tokenStr);
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
            }

            @Override
            public void buildParams() {
                // The token comes from the face-certification broadcast handled in Receiver.
                addParam("token", tokenStr);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initView registers mReceiver before any of its early returns, so it is always registered
        // by the time the activity is destroyed and this unregister call is balanced.
        unregisterReceiver(mReceiver);
    }

    /**
     * Created and registered in initView, unregistered in onDestroy; it carries the
     * face-certification result back to checkData.
     */
    private Receiver mReceiver; // 广播接收者对象

    //配置项目基础View
    @Override
    protected void initView() {
        setContentView(R.layout.activity_cert_tips);
        initSwipeBackView();
        // Registering the receiver before the extras and token checks means even an activity that
        // bails out early holds a registered receiver, which onDestroy relies on.
        ActivityUtil.finishRepeatActivityForOld(getClass());

        //注册实名认证结果的广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastConstant.CERT_RESULT_ACTION);
        mReceiver = new Receiver();
        registerReceiver(mReceiver, intentFilter);

        //获取到数据
        this.type = getIntent().getStringExtra("type");
        this.data = getIntent().getStringExtra("data");

        // Without both extras there is nothing to decrypt, so the activity closes once the notice
        // dialog is dismissed.
        if (JudgeStringUtil.isEmpty(this.type) || JudgeStringUtil.isEmpty(this.data)) {
            showDialogOneButton("获取数据失败，请稍后重试").setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CertTipsActivity.this.finish();
                }
            });
            return;
        }

        //首先判断有无登录
        boolean tokenIsEmpty = JudgeStringUtil.isEmpty(PrefereUtil.getString("accessToken"));
        // A missing accessToken means the user is not logged in; AppUtil.exitAccount handles this
        // case and the rest of setup is skipped, so the views are never bound and loadData never
        // runs.
        if (tokenIsEmpty) {
            AppUtil.exitAccount("登录状态异常，请稍后重试");
            return;
        }

        titleText("实名认证");

        tv_other_tips = (TextView) findViewById(R.id.tv_other_tips);

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the checkbox again even though the listener below toggles tv_confirm's
                // enabled state, because the button's starting state depends on the layout.
                ViewUtils.forbidDoubleClick(v);
                if (!cb_agree.isChecked()) {
                    showToast("请先阅读《用户信息共享协议》");
                    return;
                }

                // Guards against confirming before loadData has filled mCertQrDataBean or after it
                // failed; agreementRecord's buildParams reads the bean without a null check.
                if (!checkQrValid()) {
                    CertTipsActivity.this.showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                    return;
                }

                //确认协议状态
                agreementRecord();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                finish();
            }
        });

        // Keeps tv_confirm enabled only while the agreement box is ticked.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_agree.isChecked()) {
                    tv_confirm.setEnabled(true);
                } else {
                    tv_confirm.setEnabled(false);
                }
            }
        });

        // The span offsets below depend on this exact text. It has 47 characters: two full-width
        // spaces plus 35 characters up to and including 请查看 make indices 0 to 37, and 《用户信息共享协议》
        // takes indices 37 to 47. Any change to the wording must update both ranges.
        SpannableString spannableString = new SpannableString("　　我同意广东省交通建设工程从业人员实名制管理系统共享我的用户信息。请查看《用户信息共享协议》");
        // The first span covers the consent sentence in grey, with no underline; tapping it
        // toggles the checkbox, which in turn fires the listener that enables or disables confirm.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.grey_666));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (cb_agree.isChecked()) {
                    cb_agree.setChecked(false);
                } else {
                    cb_agree.setChecked(true);
                }
            }
        }, 0, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span covers the bracketed agreement title in blue and opens the agreement
        // page in a web view.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                ViewUtils.forbidDoubleClick(widget);
                // The agreement URL is built from QR fields, so it needs decrypted data first.
                if (!checkQrValid()) {
                    CertTipsActivity.this.showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                    return;
                }

                String accountType = mCertQrDataBean.accountType;//账号类型
                String userId = mCertQrDataBean.userId;//用户Id
                String workerExistId = mCertQrDataBean.workerExistId;//工人Id
                String managerExistId = mCertQrDataBean.managerExistId;//管理人员Id
                String orgId = mCertQrDataBean.orgId;//所属机构Id

                //拼接地址
                String url = MyUrl.CERTAGREEMENT
                        + "?accountType=" + accountType
                        + "&userId=" + userId
                        + "&workerExistId=" + workerExistId
                        + "&managerExistId=" + managerExistId
                        + "&orgId=" + orgId;
                //处理
                SystemWebViewActivity.launche(CertTipsActivity.this, "用户信息共享协议", url);
            }
        }, 37, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, ClickableSpan taps are not delivered; the transparent
        // highlight hides the press background on the spans.
        tv_agreement.setHighlightColor(Color.TRANSPARENT);//设置点击效果背景色透明
        tv_agreement.setText(spannableString);
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());//必须调用此方法才能点击

        // Runs only after the views are bound, because its success path writes into tv_other_tips.
        loadData();
    }

    //判断是否继续当前页面业务
    public void loadData() {
        // With no network, only a toast is shown and the page stays without data; confirm then
        // fails the checkQrValid check until a reload succeeds.
        if (!NetUtil.isConnect()) {
            showToast(R.string.toast_no_net);
            return;
        }

        MyHttpRequest http = new MyHttpRequest(
                "/mobile/symmetriCcrypto/decrypt"
                , 1) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url).setOnKeyListener();
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);

                // Each of the three failure paths below offers "重新加载", which calls loadData again,
                // or "关闭页面", which finishes the activity, because the page cannot work without
                // decrypted data.
                if (!jsonIsSuccess(jsonResult)) {//解密失败
                    CertTipsActivity.this.showDialog(getShowMsg(jsonResult, "二维码解密失败"), new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            loadData();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                    return;
                }

                //解密成功，但是没有数据
                String decryptedData = jsonResult.data;
                if (!JudgeStringUtil.isHasData(decryptedData)) {
                    CertTipsActivity.this.showDialog(getString(R.string.result_true_but_data_is_null), new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            loadData();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                    return;
                }

                //解析
                mCertQrDataBean = MyFunc.jsonParce(decryptedData, CertQrDataBean.class);
                //检测有无数据
                if (!checkQrValid()) {
                    CertTipsActivity.this.showDialog(getString(R.string.result_true_but_data_is_null), new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            loadData();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                    return;
                }

                //有数据
                tv_other_tips.setText(mCertQrDataBean.trueName + "，您好，请进行实名认证");
            }

            @Override
            public void onFailure(String msg) {
                CertTipsActivity.this.showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        loadData();
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
            }

            @Override
            public void buildParams() {
                addParam("encrypt", CertTipsActivity.this.data);
            }
        };
    }

    /**
     * Records the user's consent on the server, then decides between starting face certification
     * and telling the user they are already certified.
     */
    public void agreementRecord() {
        MyHttpRequest httpRequest = new MyHttpRequest(
                "/integration/authorize/authentication"
                , 1) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {//执行成功
                    // mCertQrDataBean is checked again here because the response arrives
                    // asynchronously after the confirm click.
                    if (!checkQrValid()) {//二维码无数据
                        CertTipsActivity.this.showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                        return;
                    }

                    //初次认证，继续
                    if (mCertQrDataBean.certStatus == 0) {
                        MyApplication.getInstance.faceCertToWeiXin(mCertQrDataBean.idCard, mCertQrDataBean.trueName);
                    } else {//已经认证了
                        CertTipsActivity.this.showDialogOneButton(mCertQrDataBean.trueName + "，你已经进行了实名认证。");
                    }
                } else {//执行失败
                    // A server-side failure lets the user retry agreementRecord or dismiss and
                    // stay on the page.
                    CertTipsActivity.this.showDialog(getShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null)), new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            agreementRecord();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
                }
            }

            @Override
            public void onFailure(String msg) {
                CertTipsActivity.this.showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        agreementRecord();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
            }

            @Override
            public void buildParams() {
                //账号类型
                String accountType = mCertQrDataBean.accountType;
                //工人Id
                String workerExistId = mCertQrDataBean.workerExistId;
                //管理人员id
                String managerExistId = mCertQrDataBean.managerExistId;

                // Both keys are always sent, starting empty; objectType then takes accountType
                // when it has data.
                addParam("objectType", "");
                addParam("objectId", "");

                if (JudgeStringUtil.isHasData(accountType)) {
                    addParam("objectType", accountType);
                }

                // Tools.isWorker decides which ID becomes objectId: workerExistId for workers, and
                // managerExistId otherwise, including when accountType is empty.
                if (Tools.isWorker(accountType)) {//工人
                    addParam("objectId", workerExistId);
                } else {
                    addParam("objectId", managerExistId);
                }
            }
        };
    }

    /**
     * Final step after a matching ID comparison: it writes the certified status back with all
     * identifying QR fields.
     */
    public void saveData() {
        // The OK and cancel handlers do nothing, so dismissing this notice leaves the page open.
        if (!checkQrValid()) {
            showDialogOneButton("没有获取到相关信息，请稍后重试。", new OnDialogClickListener() {
                @Override
                public void cancelClick(DialogInterface dialog) {
                }

                @Override
                public void okClick(DialogInterface dialog) {
                }
            });
            return;
        }

        MyHttpRequest httpRequest = new MyHttpRequest(
                "/register/worker/updateCertStatus"
                , 1) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);

                if (jsonIsSuccess(jsonResult)) {//执行成功
                    // On success the message is shown and the activity finishes when the dialog is
                    // clicked.
                    showDialogOneButtonAndClickFinish(getShowMsg(jsonResult, getString(R.string.result_true_but_msg_is_null)));
                } else {//执行失败
                    // On failure the user can resend the same data or close the page.
                    CertTipsActivity.this.showDialog(getShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null)), new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            saveData();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                }
            }

            @Override
            public void onFailure(String msg) {
                CertTipsActivity.this.showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        saveData();
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
            }

            @Override
            public void buildParams() {
                // Each optional field is sent as an empty string when missing, so the request
                // always carries all five keys.
                if (JudgeStringUtil.isHasData(mCertQrDataBean.accountType)) {
                    addParam("accountType", mCertQrDataBean.accountType);
                } else {
                    addParam("accountType", "");
                }

                if (JudgeStringUtil.isHasData(mCertQrDataBean.orgId)) {
                    addParam("orgId", mCertQrDataBean.orgId);
                } else {
                    addParam("orgId", "");
                }

                if (JudgeStringUtil.isHasData(mCertQrDataBean.userId)) {
                    addParam("userId", mCertQrDataBean.userId);
                } else {
                    addParam("userId", "");
                }

                if (JudgeStringUtil.isHasData(mCertQrDataBean.workerExistId)) {
                    addParam("workerExistId", mCertQrDataBean.workerExistId);
                } else {
                    addParam("workerExistId", "");
                }

                if (JudgeStringUtil.isHasData(mCertQrDataBean.managerExistId)) {
                    addParam("managerExistId", mCertQrDataBean.managerExistId);
                } else {
                    addParam("managerExistId", "");
                }

                // idCard and trueName need no fallback because checkQrValid at the top of saveData
                // required both.
                addParam("idCard", mCertQrDataBean.idCard);
                addParam("trueName", mCertQrDataBean.trueName);
                // "1" marks the person as certified; agreementRecord treats any certStatus other
                // than 0 as already done.
                addParam("certStatus", "1");
            }
        };
    }

    /**
     * True only when the bean exists and has both trueName and idCard, the two fields used for the
     * greeting, the ID comparison and the save request; every step that dereferences the bean
     * calls this first.
     */
    public boolean checkQrValid() {
        return null != mCertQrDataBean
                && JudgeStringUtil.isHasData(mCertQrDataBean.trueName)
                && JudgeStringUtil.isHasData(mCertQrDataBean.idCard);
    }

    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CERT_RESULT_ACTION is registered, so the final else branch is unexpected; it
            // still reports failure rather than ignoring the intent.
            if (intent.getAction().equals(BroadcastConstant.CERT_RESULT_ACTION)) {
                String Message = intent.getStringExtra("Message");

                if (JudgeStringUtil.isHasData(Message)) {
                    try {
                        // The "Message" extra must be a JSON object with a "token" string;
                        // getString throws JSONException when the key is missing, which shows the
                        // exception dialog instead of the failure one.
                        JSONObject res1 = new JSONObject(Message);
                        final String bizTokenStr = res1.getString("token");

                        // A present but empty token counts as a failed certification; a non-empty
                        // one starts the identity lookup in checkData.
                        if (JudgeStringUtil.isHasData(bizTokenStr)) {
                            checkData(bizTokenStr);
                        } else {
                            showDialogOneButton("实名认证失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showDialogOneButton("实名认证出现异常");
                    }
                } else {
                    showDialogOneButton("实名认证失败");
                }
            } else {
                showDialogOneButton("实名认证失败");
            }
        }
    }
}
