// Stand-in for okhttputils (com.zhy.http:okhttputils, not served by Maven Central): RequestCall,
// sends the built okhttp3 Request on the client given to OkHttpUtils.initClient and delivers the
// callbacks on the Android main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private long connTimeOut, writeTimeOut, readTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        this.connTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        this.writeTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        this.readTimeOut = millis;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        // Always 0 here; the library passes the id set on the builder with id(int).
        final int id = 0;
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Handler handler = utils.getMainHandler();
        OkHttpClient client = utils.getOkHttpClient();
        // Unset timeouts keep the shared client's values here; the library sets each unset one to
        // its own default once any timeout is given.
        if (connTimeOut > 0 || writeTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        Call call = client.newCall(request);
        if (callback != null) {
            callback.onBefore(request, id);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(c, new IOException("Canceled"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        // The message is the bare HTTP code, which the app shows as an error code.
                        fail(c, new IOException(String.valueOf(response.code())));
                        return;
                    }
                    final T result = callback != null ? callback.parseNetworkResponse(response, id) : null;
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, id);
                                callback.onAfter(id);
                            }
                        });
                    }
                } catch (Exception e) {
                    fail(c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }

            private void fail(final Call c, final Exception e) {
                if (callback == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(c, e, id);
                        callback.onAfter(id);
                    }
                });
            }
        });
    }
}
