// Stand-in for okhttputils (com.zhy.http:okhttputils, not served by Maven Central):
// OtherRequestBuilder, builds an okhttp3 Request for the other methods (here DELETE, sent with an
// empty body).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequestBuilder {
    private final String method;
    private String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OtherRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OtherRequestBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public RequestCall build() {
        // The library takes a body through requestBody(...); here only DELETE gets one, empty, so
        // OkHttp rejects PUT or PATCH for lacking a body.
        RequestBody body = "DELETE".equals(method) ? RequestBody.create(null, new byte[0]) : null;
        Request.Builder builder = new Request.Builder().url(url).method(method, body).tag(tag);
        addHeaders(builder, headers);
        return new RequestCall(builder.build());
    }

    static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }
}
