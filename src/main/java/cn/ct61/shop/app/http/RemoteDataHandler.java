/*
 * Each public method builds an OkHttp request and hands it to execute. execute runs load on a
 * cached thread pool and posts the ResponseData to a main-looper handler. load reads the
 * envelope's code, datas as text, hasmore and page_total. Any exception along the way becomes
 * CODE_FAILED with a small error json, so each request reaches its callback once. The client, pool
 * and handler are static and shared by all requests.
 */
package cn.ct61.shop.app.http;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.ct61.shop.app.common.MyShopApplication;

/**
 * Requests to the shop API: each runs off the main thread, and its answer reaches
 * Callback.dataLoaded on the main thread.
 */
public class RemoteDataHandler {

    /** The code of an answer that never came: no connection, or a body that is not the API's. */
    public static final int CODE_FAILED = -1;

    public interface Callback {
        void dataLoaded(ResponseData data);
    }

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * A cached pool starts a new thread when none is idle, so concurrent requests do not queue
     * behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so dataLoaded runs on the UI thread and may touch views directly.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void asyncDataStringGet(String url, Callback callback) {
        execute(new Request.Builder().url(url).build(), callback);
    }

    public static void asyncPostDataString(String url, HashMap<String, String> params, Callback callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than skipped.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // With no params, an empty form-encoded body is created directly instead of building a
        // form with no fields.
        RequestBody body = params == null || params.isEmpty()
                ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "") : form.build();
        execute(new Request.Builder().url(url).post(body).build(), callback);
    }

    /** A post made as the signed-in user: the caller puts the user's key among the params. */
    public static void asyncLoginPostDataString(String url, HashMap<String, String> params,
                                                MyShopApplication application, Callback callback) {
        asyncPostDataString(url, params, callback);
    }

    /** A multipart post: each bitmap goes as a JPEG file in the form field named by its key. */
    public static void asyncBitmapPostString(String url, HashMap<String, String> params,
                                             HashMap<String, Bitmap> bitmaps, Callback callback) {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (bitmaps != null) {
            for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // JPEG at quality 90, held whole in memory before sending; this runs on the
                // calling thread, and a null bitmap throws here.
                entry.getValue().compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The file name is the key plus .jpg, e.g. key "pic" is sent as pic.jpg in field
                // pic.
                multipart.addFormDataPart(entry.getKey(), entry.getKey() + ".jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
            }
        }
        execute(new Request.Builder().url(url).post(multipart.build()).build(), callback);
    }

    private static void execute(final Request request, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the blocking network call never happens on the main
                // thread.
                final ResponseData data = load(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.dataLoaded(data);
                    }
                });
            }
        });
    }

    private static ResponseData load(Request request) {
        ResponseData data = new ResponseData();
        try {
            Response response = client.newCall(request).execute();
            // Reads the whole body whatever the HTTP status, so a non-2xx answer that carries an
            // envelope still takes its code from the envelope.
            String body = response.body().string();
            data.setResult(body);
            // A body that is not a JSON object, or has no code, throws and becomes CODE_FAILED,
            // while result keeps the raw body.
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            data.setCode(envelope.get("code").getAsInt());
            JsonElement datas = envelope.get("datas");
            if (datas != null && !datas.isJsonNull()) {
                // A primitive such as a string is stored as its plain text, and an object or array
                // as JSON text: {"datas":"ok"} gives ok, and {"datas":{"a":1}} gives {"a":1}. A
                // missing or null datas leaves json null.
                data.setJson(datas.isJsonPrimitive() ? datas.getAsString() : datas.toString());
            }
            // hasmore is false when absent, and page_total stays 0.
            data.setHasmore(envelope.has("hasmore") && envelope.get("hasmore").getAsBoolean());
            if (envelope.has("page_total")) {
                data.setPage_total(envelope.get("page_total").getAsInt());
            }
        } catch (Exception e) {
            // Network and parsing failures alike end here: code becomes CODE_FAILED, and json
            // becomes an object whose error field holds the exception message.
            data.setCode(CODE_FAILED);
            JsonObject error = new JsonObject();
            error.addProperty("error", "网络连接失败：" + e.getMessage());
            data.setJson(error.toString());
        }
        return data;
    }
}
