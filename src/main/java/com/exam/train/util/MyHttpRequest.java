/*
 * Base for one-shot HTTP calls: a subclass supplies its parameters in buildParams and receives the
 * outcome through onSuccess or onFailure, and each constructor sends the request immediately. A
 * constructor resolves a relative path against the host. sendRequest then collects the parameters,
 * adds the platform and version fields, attaches the login headers and dispatches on requestType,
 * either to an OkHttpUtils builder or to a plain OkHttp client with per-call timeouts. Each reply
 * or error reaches commonSuccess or commonFail, which queue a log line to a file on a pool thread.
 * commonSuccess also watches for expired-token codes and starts a token refresh, and commonFail
 * turns errors into a message. Because buildParams runs inside the superclass constructor,
 * instance fields that a subclass declares with initializers still hold their default values when
 * it runs.
 */
package com.exam.train.util;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.login.LoginUtils;
import com.exam.train.applog.AppLogConstant;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.LoginBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class MyHttpRequest {
    private final static String TAG = "MyHttpRequest";
    public String url;
    public Map<String, String> params;
    public File file;
    /**
     * commonFail checks url against each entry to decide whether a cancelled call still reports
     * onFailure. sendRequest adds the entry.
     */
    public List<String> handCancelNeedCallbackUrl = new ArrayList<>(); //主动点击取消获取到验证码时需要走一遍回调的接口
    public String tag = "HttpRequest";
    /**
     * Static parameter names shared by every request. addCommonParams uses them as keys.
     */
    public static String appSystemType = "appSystemType", appVersionCode = "appVersionCode";
    public int requestType = 0; /*0：post普通请求，1：get普通请求，2：delete普通请求，3：post表单请求，4：post请求（raw形式json），5：文件带参数上传，6：下载文件*/
    public String saveFileName; /*下载文件时，保存到本地的文件名*/
    /**
     * getTimeOutMillSecondsByTag chooses between these two values. They are static and assignable,
     * so a change affects every later request.
     */
    public static long normalTimeOutMillSeconds = 13000, submitTimeOutMillSeconds = 30000;/*普通请求默认超时时间及提交场景下的请求超时时间*/

    public MyHttpRequest(String url, int requestType) {
        this.url = url;
        // Any url without "http" in it is treated as a path on MyUrl.getHost(). This constructor
        // sets tag from the url as passed, before the host is added, while the other constructors
        // use the resolved address. tag also decides the timeout.
        if (!url.contains("http")) {
            this.url = MyUrl.getHost() + url;
        }
        this.tag = url;
        params = new HashMap<>();
        sendRequest(requestType);
    }

    /**
     * Shortcut for requestType 0, a normal POST.
     */
    public MyHttpRequest(String path) {
        this.url = path;
        if (!path.contains("http")) {
            this.url = MyUrl.getHost() + path;
        }
        this.tag = this.url;
        params = new HashMap<>();
        sendRequest(0);
    }

    /**
     * The requestType argument is not used: sendRequest is called with 5, a multipart upload that
     * includes the file only when it is non-null.
     */
    public MyHttpRequest(String url, int requestType, File file) {
        this.url = url;
        if (!url.contains("http")) {
            this.url = MyUrl.getHost() + url;
        }
        this.tag = this.url;
        params = new HashMap<>();
        this.file = file;
        sendRequest(5); /*目前无论哪种单文件上传，所使用的都是同一种请求方式*/
    }

    /*下载文件*/
    public MyHttpRequest(String url, int requestType, String saveFileName) {
        this.url = url;
        if (!url.contains("http")) {
            this.url = MyUrl.getHost() + url;
        }
        this.tag = this.url;
        params = new HashMap<>();
        this.saveFileName = saveFileName;
        sendRequest(6); /*下载文件*/
    }

    private void sendRequest(int requestType) {
        //requestType 0：post普通请求，1：get普通请求，2：delete普通请求，3：post表单请求，4：post请求（raw形式json），5：文件带参数上传，6：下载文件
        this.requestType = requestType;
        //发送
        handCancelNeedCallbackUrl.add("/mobile/sms/sendValidCode/");
        // buildParams runs first, so addCommonParams adds appSystemType and appVersionCode
        // afterwards and overwrites any value the subclass put under those keys.
        buildParams();
        addCommonParams();
        // The login headers are read once per send. headersMap feeds the OkHttpUtils builders, and
        // headersForOkHttpRequest feeds the raw OkHttp requests of types 3, 4 and 5.
        Map<String, String> headersMap = LoginUtils.getHeadersMap();
        Headers headersForOkHttpRequest = Headers.of(headersMap);
        LogUtil.d(TAG, "请求的header：" + new Gson().toJson(headersMap));
        // For types 0, 1 and 2, the OkHttpUtils StringCallback drives onBefore, onAfter and
        // inProgress. Types 3 to 6 call onBefore directly and call onAfter from their own
        // callbacks.
        if (requestType == 0) {
            RequestCall call = OkHttpUtils.post()
                    .url(url)
                    .tag(tag)
                    .headers(headersMap)
                    .params(params)
                    .build();
            // All three timeouts take the same value, derived from the tag.
            call.connTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.writeTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.readTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    MyHttpRequest.this.onBefore(tag);
                }

                @Override
                public void onAfter(int id) {
                    MyHttpRequest.this.onAfter();
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    MyHttpRequest.this.inProgress(progress, total);
                }

                @Override
                public void onFailure(Call call, Exception e, int id) {
                    commonFail(call, e, id);
                }

                @Override
                public void onSuccess(String response, int id) {
                    commonSuccess(response);
                }
            });
        } else if (requestType == 1) {
            // Same flow as type 0, but the request is a GET.
            RequestCall call = OkHttpUtils.get()
                    .url(url)
                    .tag(tag)
                    .headers(headersMap)
                    .params(params)
                    .build();
            call.connTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.writeTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.readTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    MyHttpRequest.this.onBefore(tag);
                }

                @Override
                public void onAfter(int id) {
                    MyHttpRequest.this.onAfter();
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    MyHttpRequest.this.inProgress(progress, total);
                }

                @Override
                public void onFailure(Call call, Exception e, int id) {
                    commonFail(call, e, id);
                }

                @Override
                public void onSuccess(String response, int id) {
                    commonSuccess(response);
                }
            });
        } else if (requestType == 3 || requestType == 4) {
            Request request = null;
            if (requestType == 3) {   /*表单*/
                // Each entry becomes one form field. addParam keeps null keys and values out of
                // params.
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
                RequestBody requestBody = formBuilder.build();
                request = new Request.Builder()
                        .url(url)
                        .tag(tag)
                        .headers(headersForOkHttpRequest)
                        .post(requestBody)
                        .build();
            } else if (requestType == 4) {   /*Raw形式json*/
                MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
                // Gson first turns the string map into one JSON object, and fastjson re-reads it
                // so that each value can be inspected.
                String json = new Gson().toJson(this.params);
                if (JudgeStringUtil.isHasData(json)) {
                    /*值为json数组或json对象字符串时，按json结构放入，其余按字符串放入*/
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    Set<Map.Entry<String, Object>> jsonElements = com.alibaba.fastjson.JSON.parseObject(json).entrySet();
                    for (Map.Entry<String, Object> entry : jsonElements) {
                        String k = entry.getKey().toString();
                        String v = entry.getValue().toString();
                        // A value that holds JSON text is embedded as structure rather than as a
                        // quoted string: {"ids":"[1,2]","name":"a"} is sent as
                        // {"ids":[1,2],"name":"a"}.
                        if (JudgeStringUtil.isJsonArrayString(v)) {
                            com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(v);
                            jsonObject.put(k, jsonArray);
                        } else if (JudgeStringUtil.isJsonObjectString(v)) {
                            com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSON.parseObject(v);
                            jsonObject.put(k, jsonObj);
                        } else {
                            jsonObject.put(k, v);
                        }
                    }
                    json = jsonObject.toJSONString();
                }
                LogUtil.d(TAG, "请求的raw-json：" + json);
                RequestBody requestBody = RequestBody.create(mediaType, json);
                request = new Request.Builder()
                        .url(url)
                        .tag(tag)
                        .headers(headersForOkHttpRequest)
                        .post(requestBody)
                        .build();
            }
            /*发送请求*/
            Call call = OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                    .connectTimeout(getTimeOutMillSecondsByTag(tag, params), TimeUnit.MILLISECONDS)
                    .writeTimeout(getTimeOutMillSecondsByTag(tag, params), TimeUnit.MILLISECONDS)
                    .readTimeout(getTimeOutMillSecondsByTag(tag, params), TimeUnit.MILLISECONDS)
                    .build()
                    .newCall(request);
            // A derived client is built for each call, so these timeouts apply only to this
            // request while it keeps the base client's settings. onBefore is called here because a
            // raw OkHttp call has no such hook.
            onBefore(tag);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // OkHttp delivers results on a background thread, so they are posted to the
                    // current activity's UI thread. When no activity is current, the outcome is
                    // dropped: neither onAfter nor any result callback runs.
                    if (ActivityUtil.currentActivity() == null) {
                        return;
                    }
                    ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyHttpRequest.this.onAfter();
                            commonFail(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    if (ActivityUtil.currentActivity() == null) {
                        // The body is closed before the dropped result returns, which releases the
                        // connection.
                        response.body().close();
                        return;
                    }
                    // The body is read here on the background thread, because string() blocks and
                    // can consume the body only once.
                    final String mResponse = response.body().string();
                    ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyHttpRequest.this.onAfter();
                            commonSuccess(mResponse);
                        }
                    });
                }
            });
        } else if (requestType == 5) {  /*文件带参数上传（单文件）*/
            // Each parameter becomes one form-data part. Without a file, the body holds only these
            // fields.
            final MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
            requestBodyBuilder.setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                requestBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            if (this.file != null) { //有可能不传文件
                MediaType type = MediaType.parse("application/octet-stream");
                RequestBody fileBody = RequestBody.create(type, file);
                requestBodyBuilder.setType(MultipartBody.FORM);
                // The file part is named "file" and carries the local file name.
                requestBodyBuilder.addFormDataPart("file", file.getName(), fileBody);
            }
            RequestBody requestBodyMultipart = requestBodyBuilder.build();
            /*发送请求*/
            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .headers(headersForOkHttpRequest)
                    .post(requestBodyMultipart)
                    .build();
            Call call = OkHttpUtils
                    .getInstance()
                    .getOkHttpClient()
                    .newBuilder()
                    .connectTimeout(getTimeOutMillSecondsByTag(tag, params), TimeUnit.MILLISECONDS)
                    .writeTimeout(getTimeOutMillSecondsByTag(tag, params), TimeUnit.MILLISECONDS)
                    .readTimeout(getTimeOutMillSecondsByTag(tag, params), TimeUnit.MILLISECONDS)
                    .build()
                    .newCall(request);
            onBefore(tag);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    if (ActivityUtil.currentActivity() == null) {
                        return;
                    }
                    ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyHttpRequest.this.onAfter();
                            commonFail(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    if (ActivityUtil.currentActivity() == null) {
                        response.body().close();
                        return;
                    }
                    final String mResponse = response.body().string();
                    ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyHttpRequest.this.onAfter();
                            commonSuccess(mResponse);
                        }
                    });
                }
            });
        } else if (requestType == 2) {
            // DELETE sends headers but no params. buildParams and addCommonParams still fill
            // params, which then reach only the request log.
            RequestCall call = OkHttpUtils.delete()
                    .url(url)
                    .tag(tag)
                    .headers(headersMap)
                    .build();
            call.connTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.writeTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.readTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    MyHttpRequest.this.onBefore(tag);
                }

                @Override
                public void onAfter(int id) {
                    MyHttpRequest.this.onAfter();
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    MyHttpRequest.this.inProgress(progress, total);
                }

                @Override
                public void onFailure(Call call, Exception e, int id) {
                    commonFail(call, e, id);
                }

                @Override
                public void onSuccess(String response, int id) {
                    commonSuccess(response);
                }
            });
        } else if (requestType == 6) {
            // The download is a GET without params. FileCallBack writes the body to
            // MyConstant.DOWNLOAD_DIR under saveFileName.
            RequestCall call = OkHttpUtils.get()
                    .url(url)
                    .tag(tag)
                    .headers(headersMap)
                    .build();
            call.connTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.writeTimeOut(getTimeOutMillSecondsByTag(tag, params));
            call.readTimeOut(getTimeOutMillSecondsByTag(tag, params));
            onBefore(tag);
            call.execute(new FileCallBack(MyConstant.DOWNLOAD_DIR, saveFileName) {
                // onFailure posts to the UI thread, while onSuccess calls onAfter and onSuccess
                // directly, passing a fixed success message rather than the file. Both do nothing
                // when no activity is current.
                public void onFailure(Call call, Exception e, int id) {
                    if (ActivityUtil.currentActivity() == null) {
                        return;
                    }
                    ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            MyHttpRequest.this.onAfter();
                            commonFail(call, e, 0);
                        }
                    });
                }

                public void onSuccess(File file, int id) {
                    if (ActivityUtil.currentActivity() == null) {
                        return;
                    }
                    LogUtil.i(TAG, MyHttpRequest.this.url + "---" + file.getName());
                    MyHttpRequest.this.onAfter();
                    MyHttpRequest.this.onSuccess("下载成功");
                }
            });
        }
    }

    //根据请求tag获取不同的超时时间，针对submit、save、appAdd的超时时间加长
    public static long getTimeOutMillSecondsByTag(String tag, Map<String, String> params) {
        // The tag holds the url, so matching is by substring: ".../exam/submit" gets
        // submitTimeOutMillSeconds (30000 ms by default), while ".../list" or an empty tag gets
        // normalTimeOutMillSeconds (13000 ms). params is not consulted.
        long millSeconds = 0;
        if (JudgeStringUtil.isEmpty(tag)) {
            millSeconds = normalTimeOutMillSeconds;
        } else if (tag.contains("/submit") ||
                tag.contains("/save") ||
                tag.contains("/appAdd")) {
            millSeconds = submitTimeOutMillSeconds;
        } else {
            millSeconds = normalTimeOutMillSeconds;
        }
        return millSeconds;
    }

    private void addCommonParams() {
        // Does nothing when params is null. Otherwise the platform name and the version code are
        // added through addParam.
        if (!(this.params == null)) {
            addParam(appSystemType, "android");
            addParam(appVersionCode, ApkUtil.getVersionCode());
        }
    }

    //获取请求的方式名字
    public String getRequestTypeStr() {
        // Returns an empty string when params is null or when requestType is outside 0 to 6. The
        // label starts the log lines.
        String requestTypeStr = "";
        if (!(this.params == null)) {
            if (this.requestType == 0) {
                requestTypeStr = "post普通请求";
            }
            if (this.requestType == 1) {
                requestTypeStr = "get普通请求";
            }
            if (this.requestType == 2) {
                requestTypeStr = "delete普通请求";
            }
            if (this.requestType == 3) {
                requestTypeStr = "post-FormBody表单请求";
            }
            if (this.requestType == 4) {
                requestTypeStr = "post-Raw-Json请求";
            }
            if (this.requestType == 5) {
                requestTypeStr = "post-MultipartBody请求";
            }
            if (this.requestType == 6) {
                requestTypeStr = "get-下载请求";
            }
        }
        return requestTypeStr;
    }

    private void commonSuccess(final String result) {
        // The log is appended on the pool after a writeGapTime pause. Result handling below does
        // not wait for it.
        AppLogConstant.fixedThreadPool.execute(new Runnable() { //将打印日志的操作放在线程池里
            @Override
            public void run() {
                try {
                    Thread.sleep(AppLogConstant.writeGapTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String requestTypeStr = getRequestTypeStr();
                // A token request is logged with only its url and no response. Other requests are
                // logged with the url, the params appended as a query, and the raw result, all
                // tab-separated.
                String log = FormatUtil.getStringDateYmdHms(System.currentTimeMillis()) + "\t" + requestTypeStr + "\t" + (isTokenRequest() ? url : getUrlParamsByMap(url, params)) + "\t" + (isTokenRequest() ? "" : result);
                LogUtil.d(TAG, log);
                FileSdcardUtil.appendDataToSD(new File(Tools.createAppPath(AppLogConstant.HTTP_REQUEST_LOG_NAME)), log + AppLogConstant.HTTP_REQUEST_LOG_LINE_GAP_FLAG);
            }
        });
        // The reply is parsed only to read code. Text that fastjson cannot parse gives null and
        // goes straight to onSuccess.
        JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
        /*判断状态，token失效时刷新token*/
        if (jsonResult != null &&
                jsonResult.code != null &&
                (jsonResult.code.equals("406") ||
                        jsonResult.code.equals("418") ||
                        jsonResult.code.equals("425") ||
                        jsonResult.code.equals("427"))) {
            // For codes 406, 418, 425 and 427, the caller sees a failure and the original request
            // is not retried. A refresh follows if a refresh token is stored; otherwise a
            // logged-in user is signed out.
            onFailure("请求失效，请稍候重试。");

            boolean needLogin = false;
            if (JudgeStringUtil.isEmpty(PrefereUtil.getString("refreshToken"))) {
                needLogin = true;
            }
            if (!needLogin) { /*刷新token*/
                // The refresh is itself a type 3 form POST, sent by this constructor, and its
                // reply also passes through commonSuccess, so a refresh answered with one of these
                // codes runs this branch again. The grant_type parameter marks it as a token
                // request for logging.
                new MyHttpRequest("/auth/oauth/token", 3) {
                    @Override
                    public void onBefore(String tag) {
                    }

                    @Override
                    public void buildParams() {
                        addParam("grant_type", "refresh_token");
                        // The client id depends on whether Tools.isWorker reports a worker
                        // account.
                        if (Tools.isWorker()) {
                            addParam("client_id", "mobile-worker");
                        } else {
                            addParam("client_id", "mobile-manager");
                        }
                        addParam("client_secret", "CLIENT_SECRET_PLACEHOLDER");
                        addParam("refresh_token", PrefereUtil.getString("refreshToken"));
                    }

                    @Override
                    public void onSuccess(String resultStr) {
                        JsonResult jsonResult = MyFunc.jsonParce(resultStr, JsonResult.class);
                        // On success, the new access token, token type and refresh token are
                        // stored. A missing access_token or a non-success reply signs out a
                        // logged-in user, using the server's message or a default.
                        if (ResultUtils.jsonIsSuccess(jsonResult)) {
                            com.exam.train.bean.LoginBean bean = MyFunc.jsonParce(jsonResult.data, LoginBean.class);
                            if (bean != null && JudgeStringUtil.isHasData(bean.access_token)) {
                                PrefereUtil.putString("accessToken", bean.access_token);
                                PrefereUtil.putString("tokenType", bean.token_type);
                                PrefereUtil.putString("refreshToken", bean.refresh_token);
                            } else {
                                if (!Tools.isUnLogin()) {
                                    AppUtil.exitAccount("登录已失效");
                                }
                            }
                        } else {
                            if (!Tools.isUnLogin()) {
                                AppUtil.exitAccount(ResultUtils.getShowMsg(jsonResult, "登录已失效"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A refresh that fails at the network level also signs out a user who is
                        // still logged in.
                        if (!Tools.isUnLogin()) {
                            AppUtil.exitAccount("登录已失效");
                        }
                    }

                    @Override
                    public void onAfter() {

                    }
                };
            } else if (!Tools.isUnLogin()) { /*没有refreshToken时退出登录*/
                AppUtil.exitAccount(ResultUtils.getShowMsg(jsonResult, "登录已失效"));
            }
        } else {
            onSuccess(result);
        }
    }

    public void commonFail(final Call call, final Exception e, int id) {
        AppLogConstant.fixedThreadPool.execute(new Runnable() { //将打印日志的操作放在线程池里
            @Override
            public void run() {
                try {
                    Thread.sleep(AppLogConstant.writeGapTime);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                String requestTypeStr = getRequestTypeStr();
                String log = FormatUtil.getStringDateYmdHms(System.currentTimeMillis()) + "\t" + requestTypeStr + "\t" + (isTokenRequest() ? url : getUrlParamsByMap(url, params)) + "\t" + e.getMessage();
                LogUtil.d(TAG, log);
                FileSdcardUtil.appendDataToSD(new File(Tools.createAppPath(AppLogConstant.HTTP_REQUEST_LOG_NAME)), log + AppLogConstant.HTTP_REQUEST_LOG_LINE_GAP_FLAG);
            }
        });
        // Cancellation is detected from the exception text. A cancelled call stays silent unless
        // url contains a path from handCancelNeedCallbackUrl, in which case onFailure receives an
        // empty message.
        if (e.toString().contains("Socket closed")||e.toString().contains("Canceled")){
            LogUtil.d(TAG, "主动取消网络：" + e.toString());
            boolean needCallback = false;
            for (String needCallbackPath : handCancelNeedCallbackUrl) {
                if (url.contains(needCallbackPath)) {
                    needCallback = true;
                }
            }
            if (needCallback) { //取消获取验证码的接口时也需要回调
                onFailure("");
            }
        }else {
            String failTip = MyApplication.applicationContext.getString(R.string.toast_connect_fail);
            // A purely numeric exception message is shown as an interface error code: "500"
            // becomes "接口异常，错误码：500". Any other error shows the generic connect-failure string.
            if (RegexManager.isNum(e.getMessage())) {
                failTip = "接口异常，错误码：" + e.getMessage();
            }
            onFailure(failTip);
        }
    }

    /**
     * Called from sendRequest before the common params are added. Subclasses fill params here with
     * addParam.
     */
    public abstract void buildParams();

    public abstract void onSuccess(String result);

    public abstract void onFailure(String msg);

    /**
     * These hooks do nothing by default. For types 0 to 2 the OkHttpUtils callback invokes them;
     * for the other types sendRequest and its callbacks do.
     */
    public void onBefore(String tag) {

    }

    public void onAfter() {

    }

    public void inProgress(float progress, long total) {

    }

    public void addParam(String key, String value) {
        // A null key or value is ignored, and an existing key is overwritten.
        if (key == null || value == null) {
            return;
        }
        params.put(key, value);
    }

    public void addParam(String key, int value) {
        if (key == null) {
            return;
        }
        // Numbers are stored as their decimal text, for example 3 as "3", and 2.5 and 3.0 (in the
        // double overload) as "2.5" and "3.0".
        params.put(key, value + "");
    }

    public void addParam(String key, double value) {
        if (key == null) {
            return;
        }
        params.put(key, value + "");
    }

    /**
     * A token request carries the client secret and a password or refresh token, and its answer
     * the tokens: the request log keeps only its address.
     */
    private boolean isTokenRequest() {
        return params != null && params.containsKey("grant_type");
    }

    public static String getUrlParamsByMap(String action, Map map) {
        StringBuilder sb = new StringBuilder();
        sb.append(action);
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                Object val = entry.getValue();
                // The first entry gets '?' unless action already contains one; later entries get
                // '&'. Values are not URL-encoded. For example, "/a" with x=1 and y=2 gives
                // "/a?x=1&y=2", in the map's iteration order.
                sb.append(sb.indexOf("?") != -1 ? "&" : "?");
                sb.append(key).append("=").append(val);
            }
        }
        return sb.toString();
    }

    public static Map<String, String> getMapParamsByUrl(String url) {
        Map<String, String> map = new HashMap<>();
        // Returns null unless url contains both "http" and "?". A pair that does not split into
        // exactly two parts on '=' is skipped, so "a=1&b&c=x=y" yields only a=1. The result is
        // sorted by key through sortMap.
        if (!JudgeStringUtil.isEmpty(url) && url.contains("http") && url.contains("?")) {
            String paramStr = url.substring(url.indexOf("?") + 1);
            String[] params = paramStr.split("&");
            if (JudgeArrayUtil.isEmpty(params)) {
                return null;
            } else {
                for (int i = 0; i < params.length; i++) {
                    String kvStr = params[i];
                    String[] kv = kvStr.split("=");
                    if (kv == null || kv.length != 2) {
                        continue;
                    } else {
                        map.put(kv[0], kv[1]);
                    }
                }
            }
            return sortMap(map);
        } else {
            return null;
        }
    }

    //参数按照key的字母顺序从小到大排序
    public static Map sortMap(Map map) {
        // Keys are cast to String and compared with compareTo, which orders by UTF-16 code unit,
        // so uppercase sorts before lowercase: "B" precedes "a".
        Map<String, String> treeMap = new TreeMap<>(new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((String) o1).compareTo((String) o2);
            }
        });
        Set<String> params = map.keySet();
        Iterator<String> it = params.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            treeMap.put(key, (String) map.get(key));
        }
        return treeMap;
    }
}
