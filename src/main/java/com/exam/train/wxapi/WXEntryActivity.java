/*
 * Receives WeChat SDK callbacks for sharing, login and mini-program launches. onCreate registers
 * the app and passes the launching intent to the SDK, which calls back onResp. For a login,
 * getOpenId trades the returned code for an access token and openid, then fetches the user's
 * profile. The profile is broadcast to the login screen when LoginActivity is open; otherwise
 * toBindWx posts it to the worker or manager bind endpoint. Mini-program results are forwarded as
 * a broadcast.
 */
package com.exam.train.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.exam.train.activity.base.BaseActivity;
import com.exam.train.activity.login.LoginActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.WeiXinTokenInfoBean;
import com.exam.train.bean.WeiXinUserInfoBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.Tools;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    /**
     * No views are set up; results are reported only through toasts and broadcasts.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.finishRepeatActivityForOld(getClass());
        // The SDK handle must exist before handleIntent, which calls back into this activity. If
        // handling the intent throws, the screen shows an error toast and closes instead of
        // crashing.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            showToastLong("操作异常");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent when the activity is reused.
        // The new intent is then dispatched to onResp the same way.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Holds the response's errCode for the share and login branches; the mini-program branch
        // reads its payload instead.
        int result = 0;
        // Share result: each known code gets its own toast, while any other code closes the screen
        // without a message.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            result = baseResp.errCode;
            switch (result) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // 用户拒绝授权
                    showToastLong("微信分享失败");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //成功
                    showToastLong("微信分享成功");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消
                    showToastLong("微信分享取消");
                    finish();
                    break;
                default:
                    // 其它错误
                    finish();
                    break;
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            result = baseResp.errCode;
            switch (result) {
                case BaseResp.ErrCode.ERR_OK:
                    // code  用于后续获取access_token
                    String wx_code = ((SendAuth.Resp) baseResp).code;
                    // The cast to SendAuth.Resp is valid only because this branch is limited to
                    // COMMAND_SENDAUTH. A missing code ends the flow before any network call.
                    if (JudgeStringUtil.isEmpty(wx_code)) {
                        showToastLong("操作失败");
                        finish();
                        return;
                    }
                    // finish() is not called here; the activity stays open until the token or
                    // profile request reports back.
                    getOpenId(wx_code);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    showToastLong("被拒绝微信登录");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消
                    showToastLong("用户取消微信登录");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    // 当前微信版本不支持
                    showToastLong("不支持该操作");
                    finish();
                    break;
                default:
                    // 其它错误
                    showToastLong("操作失败");
                    finish();
                    break;
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The mini-program's extMsg is relayed unchanged under the "Message" extra of a
            // CERT_RESULT_ACTION broadcast, so a receiver elsewhere gets it after this screen
            // closes.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg;
            Intent intent = new Intent(BroadcastConstant.CERT_RESULT_ACTION);
            intent.putExtra("Message", extraData);
            sendBroadcast(intent);
            finish();
        } else {
            // 其他
            finish();
        }
    }

    /**
     * 根据授权码获取open_id
     *
     * @param code
     */
    private void getOpenId(final String code) {
        // First OAuth step: the app ID, the app secret and the one-time code go to WeChat's
        // access_token endpoint. buildParams stays empty because every parameter is already in the
        // query string.
        new MyHttpRequest("https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=" + "YOUR_WEIXIN_APP_ID" + "&secret=" + "YOUR_WEIXIN_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code") {
            @Override
            public void onBefore(String url) {
                // onBefore and onAfter bracket this request with a progress dialog that shows the
                // URL.
                showCommitProgress("正在连接", url);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String response) {
                if (JudgeStringUtil.isHasData(response)) {
                    // The parsed token bean carries openid and access_token. A null parse and an
                    // empty body both end with the same toast and finish().
                    WeiXinTokenInfoBean mWeiXinTokenInfoBean = MyFunc.jsonParce(response, WeiXinTokenInfoBean.class);
                    if (mWeiXinTokenInfoBean != null) {
                        final String openId = mWeiXinTokenInfoBean.openid;
                        String access_token = mWeiXinTokenInfoBean.access_token;
                        LogUtil.d(TAG, "openid：" + openId);
                        // The profile call is nested in the first request's success callback,
                        // because it needs both the access_token and the openid just received.
                        new MyHttpRequest("https://api.weixin.qq.com/sns/userinfo?" + "access_token=" + access_token + "&openid=" + openId) {
                            @Override
                            public void onSuccess(String response) {
                                if (JudgeStringUtil.isHasData(response)) {
                                    LogUtil.d(TAG, response);
                                    WeiXinUserInfoBean mWeiXinUserInfoBean = MyFunc.jsonParce(response, WeiXinUserInfoBean.class);
                                    if (mWeiXinUserInfoBean != null) {
                                        // Where the profile goes depends on whether LoginActivity
                                        // is in the activity stack: either a broadcast back to it,
                                        // or a bind request through toBindWx.
                                        if (ActivityUtil.containActivity(LoginActivity.class)) {
                                            Intent intent = new Intent(BroadcastConstant.WEIXIN_BACK_TO_LOGIN);
                                            // Sent as an Intent extra, so WeiXinUserInfoBean must
                                            // remain Serializable or Parcelable.
                                            intent.putExtra("Extra", mWeiXinUserInfoBean);
                                            sendBroadcast(intent);
                                            finish();
                                        } else {
                                            // finish() right after toBindWx does not wait for the
                                            // bind result. That result reaches the user through
                                            // ResultUtils broadcasts instead.
                                            toBindWx(mWeiXinUserInfoBean);
                                            finish();
                                        }
                                    } else {
                                        showToast("获取微信个人信息失败");
                                        finish();
                                    }
                                } else {
                                    showToast("获取微信个人信息失败");
                                    finish();
                                }
                            }

                            // A failed profile request shows the error text and closes the screen.
                            @Override
                            public void onFailure(String errorMsg) {
                                showToast(errorMsg);
                                finish();
                            }

                            @Override
                            public void buildParams() {

                            }
                        };
                    } else {
                        showToast("获取微信帐户数据失败");
                        finish();
                    }
                } else {
                    showToast("获取微信帐户数据失败");
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
                finish();
            }

            @Override
            public void buildParams() {

            }
        };
    }

    /**
     * Posts the profile's openid as "openId" to the bind endpoint for the current role, worker or
     * manager, as Tools.isWorker() reports. Each outcome shows a message only when it is
     * non-empty, through ResultUtils.sendBroadcastDialogOneButton after a 200 ms delay. An
     * unparseable response shows nothing.
     */
    public void toBindWx(final WeiXinUserInfoBean mWeiXinUserInfoBean) {
        String url = "";
        if (Tools.isWorker()) {
            url = "/register/worker/bindWechat";
        } else {
            url = "/register/manager/bindWechat";
        }
        new MyHttpRequest(url, 1) {
            @Override
            public void onSuccess(String response) {
                final JsonResult result = MyFunc.jsonParce(response, JsonResult.class);
                if (result != null) {
                    if (JudgeStringUtil.isHasData(result.msg)) {
                        // The no-argument Handler binds to the thread running this callback, so
                        // that thread needs a Looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ResultUtils.sendBroadcastDialogOneButton(result.msg);
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onFailure(final String errorMsg) {
                if (JudgeStringUtil.isHasData(errorMsg)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ResultUtils.sendBroadcastDialogOneButton(errorMsg);
                        }
                    }, 200);
                }
            }

            @Override
            public void buildParams() {
                // openId is added only when the bean and its openid are both present; otherwise
                // the request is built without it.
                if (mWeiXinUserInfoBean != null && JudgeStringUtil.isHasData(mWeiXinUserInfoBean.openid))
                    addParam("openId", mWeiXinUserInfoBean.openid);
            }
        };
    }
}
