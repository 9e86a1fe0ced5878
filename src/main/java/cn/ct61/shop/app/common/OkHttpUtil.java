/*
 * Builds a form from Param pairs and posts it on one shared OkHttp client. It hands the answer
 * text, or the failure, to a ResultCallback on the main thread, so callbacks may touch views
 * directly.
 */
package cn.ct61.shop.app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/** Form posts whose raw answer reaches a ResultCallback on the main thread. */
public class OkHttpUtil {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    public static void postAsyn(Context context, String url, final ResultCallback<String> callback, Param... params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Param param : params) {
            // A null value is sent as an empty field rather than dropped.
            form.add(param.key, param.value == null ? "" : param.value);
        }
        // Tagged with the context, so the calls started for one screen can be found by that tag.
        final Request request = new Request.Builder().url(url).tag(context).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failed, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only transport failures land here; an answer with any HTTP status goes
                        // to onResponse.
                        callback.onError(failed, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Read on OkHttp's background thread, since string() does I/O and a body can be
                // read only once.
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }
}
