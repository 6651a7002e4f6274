/*
 * Static helpers around login state stored in PrefereUtil. loginSuccess saves tokens and user
 * fields and then routes the current activity; getHeadersMap later reads the token back to build
 * the Authorization header. The push helpers act on the application's PushAgent and do nothing
 * when it is absent. The test-host helpers write the stored host override and restart the app only
 * in test mode. The consent flag read by the splash screen is also stored here as an int.
 */
package com.exam.train.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.activity.homepagenew.MainActivityNew;
import com.exam.train.bean.LoginBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.AppUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.MyUrl;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.RegexManager;
import com.exam.train.util.UmengOnlineUtil;
import com.example.signaturepad.SignatureActivity;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录相关的工具：登录信息的保存与读取、请求头、退出登录、推送、验证码倒计时、测试域名切换
 */
public class LoginUtils {

    private static final String TAG = "LoginUtils";

    /**
     * 登录成功：保存登录信息，然后进入首页（密码不符合规则时先强制修改密码）
     *
     * @param account  登录时输入的账号（手机号）
     * @param password 登录时输入的密码
     * @param bean     登录接口返回的数据
     */
    public static void loginSuccess(String account, String password, LoginBean bean) {
        //保存token
        PrefereUtil.putString(PrefereUtil.ACCESSTOKEN, bean.access_token);
        // A missing refresh token or token type is stored as an empty string, so values from a
        // previous login are overwritten rather than kept.
        PrefereUtil.putString(PrefereUtil.REFRESHTOKEN, JudgeStringUtil.isHasData(bean.refresh_token) ? bean.refresh_token : "");
        PrefereUtil.putString(PrefereUtil.TOKENTYPE, JudgeStringUtil.isHasData(bean.token_type) ? bean.token_type : "");

        //保存用户信息
        String userMobile = account;
        // Defaults to true, so a response without enhanceMap never opens the signature screen.
        boolean signatureDone = true;
        LoginBean.EnhanceMap enhanceMap = bean.enhanceMap;
        if (enhanceMap != null) {
            // getValue turns nulls into empty strings, so each field left over from the previous
            // user is overwritten.
            PrefereUtil.putString(PrefereUtil.userId, getValue(enhanceMap.userId));
            PrefereUtil.putString(PrefereUtil.userName, getValue(enhanceMap.userName));
            PrefereUtil.putString(PrefereUtil.workerExistId, getValue(enhanceMap.workerExistId));
            PrefereUtil.putString(PrefereUtil.managerExistId, getValue(enhanceMap.managerExistId));
            PrefereUtil.putString(PrefereUtil.orgId, getValue(enhanceMap.orgId));
            if (JudgeStringUtil.isHasData(enhanceMap.accountType)) {
                PrefereUtil.putString(PrefereUtil.accountType, enhanceMap.accountType);
            } else {
                //接口没有返回时，使用登录页面选择的类型（0工人，1管理人员）
                PrefereUtil.putString(PrefereUtil.accountType, String.valueOf(MyApplication.getInstance.currentLoginSelectType));
            }
            //短信、人脸、微信登录时以服务器返回的账号为准
            if (JudgeStringUtil.isHasData(enhanceMap.userAccount)) {
                // The typed account is kept only when the server sends no userAccount; otherwise
                // the server value becomes USERMOBILE.
                userMobile = enhanceMap.userAccount;
            }
            signatureDone = enhanceMap.electronicSignatureStatus;
        } else {
            PrefereUtil.putString(PrefereUtil.accountType, String.valueOf(MyApplication.getInstance.currentLoginSelectType));
        }
        PrefereUtil.putString(PrefereUtil.USERMOBILE, getValue(userMobile));
        PrefereUtil.putString(PrefereUtil.USERPWD, getValue(password));

        // Tokens and user fields are already saved at this point; without a current activity, only
        // the navigation is skipped.
        Activity activity = ActivityUtil.currentActivity();
        if (activity == null) {
            return;
        }

        //密码不符合规则（少于8位或纯数字），强制修改密码，修改成功后重新登录
        if (JudgeStringUtil.isHasData(password) && (password.trim().length() < 8 || RegexManager.isNum(password.trim()))) {
            // Returns before opening home or closing the login screens, so they stay behind the
            // reset screen.
            ResetPwdActivity.launche(activity, getUserMobile(), "您的登录密码过于简单，请修改密码后重新登录");
            return;
        }

        // Home starts first and the signature screen after it, so the signature screen sits on top
        // with home beneath.
        MainActivityNew.launche(activity);
        //未录入电子签名，先录入签名
        if (!signatureDone && UmengOnlineUtil.canToGetSignatureStatus()) {
            activity.startActivity(new Intent(activity, SignatureActivity.class));
        }
        //关闭登录页面
        ActivityUtil.finishActivity(LoginByPhoneActivity.class);
        ActivityUtil.finishActivity(LoginActivity.class);
    }

    private static String getValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * 请求头：已登录时携带 Authorization（tokenType + accessToken）
     */
    public static Map<String, String> getHeadersMap() {
        Map<String, String> headersMap = new HashMap<>();
        String accessToken = PrefereUtil.getString(PrefereUtil.ACCESSTOKEN);
        // With no stored token, no header is added at all. A token without a stored type falls
        // back to "bearer", giving for example "bearer abc".
        if (JudgeStringUtil.isHasData(accessToken)) {
            String tokenType = PrefereUtil.getString(PrefereUtil.TOKENTYPE);
            if (!JudgeStringUtil.isHasData(tokenType)) {
                tokenType = "bearer";
            }
            headersMap.put("Authorization", tokenType + " " + accessToken);
        }
        return headersMap;
    }

    /**
     * 通知服务器退出登录（本地登录信息已由AppUtil.exitAccount清除）
     */
    public static void logOutRequest() {
        // Constructing the anonymous MyHttpRequest is the whole call; nothing keeps a reference,
        // and both outcomes are only logged.
        new MyHttpRequest(MyUrl.LOGINOUT, 0) {
            @Override
            public void buildParams() {
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.d(TAG, "退出登录：" + result);
            }

            @Override
            public void onFailure(String error) {
                LogUtil.d(TAG, "退出登录失败：" + error);
            }
        };
    }

    /**
     * 是否同意了用户服务协议和隐私政策
     */
    public static boolean isApproveOfAgreement() {
        // The default of 0 makes a fresh install count as not agreed; any value other than 1 also
        // counts as not agreed.
        return PrefereUtil.getInt(PrefereUtil.APPROVE_OF_AGREEMENT, 0) == 1;
    }

    /**
     * 保存是否同意了用户服务协议和隐私政策，1为同意
     */
    public static void putApproveOfAgreement(int approve) {
        PrefereUtil.putInt(PrefereUtil.APPROVE_OF_AGREEMENT, approve);
    }

    /**
     * 获取验证码后倒计时60秒，结束后可以重新获取
     */
    public static void setSmsCountDown(final TextView textView) {
        if (textView == null) {
            return;
        }
        // The label is saved before counting so that onFinish can restore it.
        final CharSequence normalText = textView.getText();
        textView.setEnabled(false);
        // Counts down in whole seconds over 60 seconds; the view stays disabled until onFinish,
        // which blocks repeated code requests.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                textView.setText(normalText);
                textView.setEnabled(true);
            }
        }.start();
    }

    private static PushAgent getPushAgent() {
        // Guards against a missing application instance, which makes every push helper a no-op in
        // that case.
        if (MyApplication.getInstance == null) {
            return null;
        }
        return MyApplication.getInstance.mPushAgent;
    }

    /**
     * 推送用的设备ID
     */
    public static String getDeviceToken() {
        PushAgent pushAgent = getPushAgent();
        // The agent's live registration ID wins; the ID saved by refreshPushDeviceId is the
        // fallback when the agent has none.
        if (pushAgent != null && JudgeStringUtil.isHasData(pushAgent.getRegistrationId())) {
            return pushAgent.getRegistrationId();
        }
        return PrefereUtil.getString(PrefereUtil.DEVICETOKEN);
    }

    /**
     * 注册推送，刷新保存的设备ID
     */
    public static void refreshPushDeviceId() {
        PushAgent pushAgent = getPushAgent();
        if (pushAgent == null) {
            return;
        }
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.d(TAG, "推送注册成功，deviceToken：" + deviceToken);
                // An empty token is not stored, so the last saved one stays available to
                // getDeviceToken.
                if (JudgeStringUtil.isHasData(deviceToken)) {
                    PrefereUtil.putString(PrefereUtil.DEVICETOKEN, deviceToken);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.d(TAG, "推送注册失败：" + s + " " + s1);
            }
        });
    }

    /**
     * 恢复推送
     */
    public static void resumePush() {
        PushAgent pushAgent = getPushAgent();
        if (pushAgent == null) {
            return;
        }
        pushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "推送已开启");
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.d(TAG, "推送开启失败：" + s + " " + s1);
            }
        });
    }

    /**
     * 停止推送（未登录时不接收推送）
     */
    public static void stopPush() {
        PushAgent pushAgent = getPushAgent();
        if (pushAgent == null) {
            return;
        }
        pushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "推送已关闭");
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.d(TAG, "推送关闭失败：" + s + " " + s1);
            }
        });
    }

    /**
     * 当前登录的手机号
     */
    public static String getUserMobile() {
        return PrefereUtil.getString(PrefereUtil.USERMOBILE);
    }

    /**
     * 测试模式下，当前是否使用测试域名（正式版始终为false）
     */
    public static boolean isTestModeAndTestHost() {
        // True only in test mode with a host different from the public one; when TESTMODE is
        // false, the hosts are never compared.
        return MyUrl.TESTMODE && !MyUrl.getHost().equals(MyUrl.getPublicHost());
    }

    /**
     * 测试模式下改用正式域名，重启后生效
     */
    public static void testModeChangeToPublicHost() {
        // The public host is written even outside test mode, but only test mode restarts the app
        // to apply it.
        PrefereUtil.putString(PrefereUtil.MyTestModeIp, MyUrl.getPublicHost());
        if (MyUrl.TESTMODE) {
            AppUtil.restartApp();
        }
    }

    /**
     * 测试模式下改回测试域名，重启后生效
     */
    public static void testModeChangeToTestHost() {
        // Clears the stored override; only test mode restarts, and otherwise the cleared value
        // waits for the next launch.
        PrefereUtil.putString(PrefereUtil.MyTestModeIp, "");
        if (MyUrl.TESTMODE) {
            AppUtil.restartApp();
        }
    }
}
