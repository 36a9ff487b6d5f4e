// Stand-in for OkGo 2's requests: one call (GET with query params, POST/DELETE with a form body) handed to a callback.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class BaseRequest {
    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Ignored here; the real request uses this key to store and look up its cached response.
     */
    public BaseRequest cacheKey(String cacheKey) {
        return this;
    }

    /**
     * Ignored too: each call goes to the network, whatever mode is given.
     */
    public BaseRequest cacheMode(CacheMode cacheMode) {
        return this;
    }

    public BaseRequest params(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return this;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(BaseRequest.this);
            }
        });
        Request.Builder request = new Request.Builder().tag(tag);
        if (method.equals("GET")) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            request.url(query.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            request.url(url).method(method, form.build());
        }
        OkGo.getInstance().getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.convertResponse(response);
                    OkGo.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                            callback.onAfter(result, null);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void fail(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
