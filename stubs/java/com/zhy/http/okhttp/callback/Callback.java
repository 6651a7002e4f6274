// Stand-in for okhttputils (com.zhy.http:okhttputils, not served by Maven Central): Callback, the
// base of StringCallback and FileCallBack. RequestCall calls onBefore, inProgress, onSuccess or
// onFailure, then onAfter, all on the Android main thread; parseNetworkResponse runs on OkHttp's
// thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /** Turns a successful response into the result; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onFailure(Call call, Exception e, int id);

    public abstract void onSuccess(T response, int id);
}
