/*
 * Stand-in for OkGo's PostRequest: a POST sent with OkHttp 3, its answer handed to the callback
 * on the main thread.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request.Builder builder;
    private RequestBody body;

    public PostRequest(String url) {
        builder = new Request.Builder().url(url);
    }

    public PostRequest<T> headers(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public void execute(final StringCallback callback) {
        // Only onSuccess or onError is ever called, never the onStart or onFinish that OkGo's
        // callbacks also get, and every request goes through one shared OkHttpClient without
        // OkGo's cache layer.
        CLIENT.newCall(builder.post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Response<String> response = new Response<>(null, null, e);
                HttpUtils.runOnUiThread(() -> callback.onError(response));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) throws IOException {
                String text = raw.body().string();
                final Response<String> response = new Response<>(text, raw,
                        raw.isSuccessful() ? null : new HttpException(raw.code()));
                HttpUtils.runOnUiThread(() -> {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                });
            }
        });
    }
}
