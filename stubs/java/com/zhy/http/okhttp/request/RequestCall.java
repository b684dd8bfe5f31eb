// Stand-in for okhttputils (com.zhy:okhttputils) RequestCall: the library is not served here.
// execute() sends the form POST through OkHttpUtils' client (enqueue) and posts the result to
// the callback on the Android main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the form POST asynchronously and posts onError or onResponse to the main thread, but never
 * calls the library's onBefore, onAfter or progress callbacks.
 */
public class RequestCall {
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    /**
     * Every callback gets id 0, while the library passes the id set on its builder, which is 0
     * when none was set.
     */
    private final int id = 0;

    public RequestCall(String url, Object tag, Map<String, String> params) {
        this.url = url;
        this.tag = tag;
        this.params = params;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A form field cannot carry null; such a field is left out of the body.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        } catch (final RuntimeException e) {
            // A missing or malformed URL: report it like a failed request.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // A null or malformed URL reaches onError here with a null Call, whereas
                        // the library's request throws on a null URL.
                        callback.onError(null, e, id);
                    }
                }
            });
            return;
        }

        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(call, e, id);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                Object result = null;
                Exception failure = null;
                try {
                    if (!response.isSuccessful()) {
                        failure = new IOException("request failed, response code is " + response.code());
                    } else if (callback != null) {
                        result = callback.parseNetworkResponse(response, id);
                    }
                } catch (Exception e) {
                    failure = e;
                } finally {
                    response.close();
                }
                final Object body = result;
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (error != null) {
                            callback.onError(call, error, id);
                        } else {
                            callback.onResponse(body, id);
                        }
                    }
                });
            }
        });
    }
}
