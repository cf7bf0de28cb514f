package com.pelrorio.core.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the voice-ad SDK, which can't be had: its HTTP helper. GET and POST (form) requests
 * run on OkHttp's threads; the reply goes through handleResponse to the callback.
 */
public abstract class NetworkRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected abstract Object handleResponse(Response response) throws Exception;

    protected <T> void get(String url, Callback<T> callback) {
        try {
            enqueue(new Request.Builder().url(url).build(), callback);
        } catch (IllegalArgumentException e) {
            callback.onFail(e);
        }
    }

    protected <T> void post(String url, Map<String, String> params, Callback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        try {
            enqueue(new Request.Builder().url(url).post(body.build()).build(), callback);
        } catch (IllegalArgumentException e) {
            callback.onFail(e);
        }
    }

    private <T> void enqueue(Request request, final Callback<T> callback) {
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    callback.onSuccess((T) handleResponse(response));
                } catch (Exception e) {
                    callback.onFail(e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
