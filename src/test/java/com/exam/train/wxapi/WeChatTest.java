package com.exam.train.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.homepagenew.MainActivityNew;
import com.exam.train.bean.WeiXinUserInfoBean;
import com.exam.train.util.BroadcastConstant;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.cconfig.UMRemoteConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import okhttp3.Interceptor;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login and binding. WeChat is a sign-in service that is not rebuilt: here a package under
 * WeChat's name stands in for its app, and {@link #weChatReplies} hands WXEntryActivity WeChat's
 * sign-in reply as WeChat does (an Intent with the SDK's extras, parsed by IWXAPI.handleIntent into
 * a SendAuth.Resp). WXEntryActivity then asks WeChat's own API (api.weixin.qq.com) for the openid:
 * no run may call that address, so the app's client refuses it and records the request. What
 * WeChat's API would give (the openid) is handed on as WXEntryActivity does after it.
 */
public class WeChatTest extends AppTestBase {
    private static final List<String> weChatApiCalls = new ArrayList<>();

    @Before
    public void showWeChatAndStandInForIt() {
        // The client keeps its values for the JVM: hand it WeChatLoginShow = 1, and the usual value after.
        remoteConfig(R.xml.stand_in_server_wechat);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0a")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        weChatApiCalls.clear();
        // The app builds its client anew at each start: the guard goes on each test's client.
        {
            OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    if (chain.request().url().host().equals("api.weixin.qq.com")) {
                        weChatApiCalls.add(chain.request().url().toString());
                        throw new IOException("WeChat's API is not called in tests");
                    }
                    return chain.proceed(chain.request());
                }
            }).build());
        }
    }

    @After
    public void usualRemoteConfig() {
        remoteConfig(R.xml.stand_in_server);
    }

    private static void remoteConfig(int defaults) {
        UMRemoteConfig.getInstance().setDefaults(defaults);
        UMRemoteConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The sign-in request the app handed to WeChat. */
    private static SendAuth.Req weChatAsked() {
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!"com.tencent.mm".equals(toWeChat.getComponent().getPackageName())) {
            toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return new SendAuth.Req(toWeChat.getExtras());
    }

    /** WeChat's sign-in reply, delivered to the app's WXEntryActivity as WeChat delivers it. */
    private static ActivityController<WXEntryActivity> weChatReplies(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "none";
        return Robolectric.buildActivity(WXEntryActivity.class, FaceCheckTestBase.weChatSends(resp, null)).setup();
    }

    private static WeiXinUserInfoBean weChatUser(String openId) {
        WeiXinUserInfoBean user = new WeiXinUserInfoBean();
        user.openid = openId;
        return user;
    }

    @Test
    public void weChatLoginAsksWeChatAndTakesItsReply() throws Exception {
        Activity login = startAndAgree();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_wx_login).getVisibility());
        click(login, R.id.cb_agree);
        click(login, R.id.tv_wx_login);
        assertEquals("snsapi_userinfo", weChatAsked().scope);

        WXEntryActivity entry = weChatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, null).get();
        assertEquals("用户取消微信登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        waitUntil(() -> !weChatApiCalls.isEmpty());
        assertTrue(weChatApiCalls.get(0).startsWith("https://api.weixin.qq.com/sns/oauth2/access_token?"));
        assertTrue(weChatApiCalls.get(0).contains("code=wx-code-1"));
    }

    @Test
    public void weChatLoginWithBoundAndUnboundOpenId() throws Exception {
        server.store().account("worker", WORKER).put("openId", "wx-open-7");
        Activity login = startAndAgree();
        click(login, R.id.cb_agree);
        // what WXEntryActivity hands the login screen once WeChat's API has named the user
        Intent intent = new Intent(BroadcastConstant.WEIXIN_BACK_TO_LOGIN);
        intent.putExtra("Extra", weChatUser("wx-open-8"));
        login.sendBroadcast(intent);
        assertTrue(waitForTip().contains("该微信未绑定账号"));

        intent.putExtra("Extra", weChatUser("wx-open-7"));
        login.sendBroadcast(intent);
        assertEquals(MainActivityNew.class, waitForNext(login).getClass());
    }

    @Test
    public void bindThenUnbindWeChat() throws Exception {
        final Activity home = login(false);
        click(home, R.id.rb_03);
        final TextView bind = (TextView) home.findViewById(R.id.tv_wx_bind);
        waitUntil(() -> ((MainActivityNew) home).mHomeFragment03New.mUserBean != null);
        assertEquals(View.VISIBLE, bind.getVisibility());
        assertEquals("绑定微信", bind.getText().toString());
        click(home, R.id.tv_wx_bind);
        weChatAsked();
        ActivityController<WXEntryActivity> entry = weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        waitUntil(() -> !weChatApiCalls.isEmpty());
        // what WXEntryActivity does once WeChat's API has named the user; then it closes
        entry.get().toBindWx(weChatUser("wx-open-9"));
        entry.pause().stop().destroy();
        waitUntil(() -> "wx-open-9".equals(server.store().account("worker", WORKER).getString("openId")));
        // the result comes as a dialog a moment (200 ms) after the answer
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog tip = ShadowDialog.getLatestDialog();
            return tip.isShowing() && texts(tip.getWindow().getDecorView()).contains("绑定微信成功");
        });

        // back on the home screen (Android resumes it when WeChat's screens close)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitUntil(() -> "解绑微信".contentEquals(bind.getText()));
        click(home, R.id.tv_wx_bind);
        clickInDialog(R.id.btn_ok);
        waitUntil(() -> "绑定微信".contentEquals(bind.getText()));
        assertEquals("", server.store().account("worker", WORKER).getString("openId"));
        assertEquals("解绑微信成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultFromWeChatIsShown() throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Activity pay = start(FaceCheckTestBase.weChatSends(resp, WXPayEntryActivity.class.getName()));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("微信支付成功"));
        click(pay, R.id.btn_ok);
        assertTrue(pay.isFinishing());
    }
}
