package com.exam.train.wxapi;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.exam.train.AppTestBase;
import com.exam.train.util.MyUrl;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the jobs that go through the face check (MyApplication.faceCertToWeiXin). WeChat's app and
 * its mini-program, and the government sign-on lookup at MyUrl.getGetUserByToken(), are sign-in
 * services that are not rebuilt. Here WeChat's part is played by a content provider under WeChat's
 * authority, which takes the mini-program launch that the SDK sends, and by {@link #faceChecked},
 * which hands WXEntryActivity WeChat's reply as WeChat does (an Intent with the SDK's extras). The
 * lookup is answered by an OkHttp interceptor in the app's own client, from the tokens that the
 * face checks gave out: no request leaves for the lookup's address.
 */
public abstract class FaceCheckTestBase extends AppTestBase {
    /** The mini-program launches WeChat took: appId, userName, path, type, extData. */
    protected static final List<String[]> launches = new ArrayList<>();
    /** The requests made to the sign-on lookup: URL, then body. */
    protected static final List<String> lookups = new ArrayList<>();
    private static final Map<String, JSONObject> identities = new HashMap<>();

    /** WeChat's provider, as far as the SDK's mini-program launch reaches it. */
    public static class WeChatProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPath().equals("/launchWXMiniprogram")) {
                launches.add(selectionArgs);
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void standInForWeChatAndLookup() {
        launches.clear();
        lookups.clear();
        identities.clear();
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                Request request = chain.request();
                // MyUrl is read here, not before: its page addresses are fixed when the class loads,
                // which must wait for the app to hand Umeng's remote config its defaults.
                if (!request.url().host().equals(HttpUrl.get(MyUrl.getGetUserByToken()).host())) {
                    return chain.proceed(request);
                }
                Buffer body = new Buffer();
                request.body().writeTo(body);
                String json = body.readUtf8();
                lookups.add(request.url() + "\n" + json);
                JSONObject identity = identities.get(JSON.parseObject(json).getString("token"));
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), identity == null ? "{}" : identity.toJSONString()))
                        .build();
            }
        }).build());
    }

    /** The path of the last mini-program launch (it names the person to check: cid, cname). */
    protected static String launchedPath() {
        assertFalse("WeChat's mini-program was not launched", launches.isEmpty());
        return Uri.decode(launches.get(launches.size() - 1)[2]);
    }

    /**
     * The mini-program checked the face of the person with this ID number and name: WeChat hands
     * its reply, {"token":...}, to the app's WXEntryActivity; the lookup will know that token.
     */
    protected static void faceChecked(String idCard, String name) throws Exception {
        launchedPath();
        String token = UUID.randomUUID().toString();
        JSONObject identity = new JSONObject();
        identity.put("cid", idCard);
        identity.put("name", name);
        identities.put(token, identity);

        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.extMsg = "{\"token\":\"" + token + "\"}";
        destroyFinished();
        Intent reply = weChatSends(resp, null);
        start(reply);
        idle();
        // WXEntryActivity finished once it passed the reply on.
        destroyFinished();
    }

    /** The Intent WeChat starts the app's screen with (by default wxapi.WXEntryActivity). */
    static Intent weChatSends(BaseResp resp, String targetClass) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = targetClass;
        args.content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID";
        args.bundle = bundle;
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.send(weChat, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
