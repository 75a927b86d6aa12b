/*
 * Builds a GET from a base URL plus query parameters, runs it on OkHttp's own threads, and finds
 * the result type by reflection on the callback object's generic declaration. The body is read in
 * full and the response closed, then Gson parses it into that type. Every outcome is posted to the
 * main Handler, so the callback never runs on the network thread. The error codes are -1 for an
 * unparsable URL or an I/O failure, the HTTP status for a non-2xx reply, and -2 for a parse
 * failure.
 */
package com.draralio.sdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's one HTTP entry: a GET whose JSON body is parsed into the callback's type argument
 * (String gives the raw body); every answer is handed to the callback on the main thread.
 */
public class YLCommonRequest {
    public static final YLCommonRequest request = new YLCommonRequest();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public <T> void requestGet(String url, Map<String, String> params, final YLICallBack<T> callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // Even this immediate failure arrives later, through the main handler.
            postError(callBack, -1, "bad url", url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The builder encodes names and values, so callers pass them unescaped.
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack, -1, "network error", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    postError(callBack, -1, "network error", String.valueOf(e.getMessage()));
                    return;
                } finally {
                    // Closing here releases the response in every branch; after it, only the body
                    // string, status code and message are used.
                    response.close();
                }
                if (!response.isSuccessful()) {
                    // For a non-2xx reply the raw body is passed in the throwable argument.
                    postError(callBack, response.code(), response.message(), body);
                    return;
                }
                final T result;
                try {
                    result = parse(body, typeOf(callBack));
                } catch (RuntimeException e) {
                    postError(callBack, -2, "parse error", String.valueOf(e.getMessage()));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(String body, Type type) {
        if (type == String.class) return (T) body;
        T result = gson.fromJson(body, type);
        // Gson yields null for an empty body, and that becomes a parse error (-2) rather than a
        // null success.
        if (result == null) throw new IllegalStateException("empty body");
        return result;
    }

    /** The type argument the callback's class gives YLICallBack, searched up its hierarchy. */
    static Type typeOf(Object callBack) {
        // An anonymous new YLICallBack<User>() yields User from its interfaces. An anonymous
        // subclass of a generic class C<List<User>> that implements YLICallBack yields List<User>
        // from its superclass. A type-variable argument is skipped and the search moves one class
        // up, and if nothing concrete is found the raw body is delivered as a String.
        for (Class<?> c = callBack.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = null;
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == YLICallBack.class) {
                    found = t;
                }
            }
            Type sup = c.getGenericSuperclass();
            if (found == null && sup instanceof ParameterizedType
                    && YLICallBack.class.isAssignableFrom((Class<?>) ((ParameterizedType) sup).getRawType())) {
                found = sup;
            }
            if (found != null) {
                Type arg = ((ParameterizedType) found).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) return arg;
            }
        }
        return String.class;
    }

    private void postError(final YLICallBack<?> callBack, final int code, final String message, final String throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, message, throwable);
            }
        });
    }
}
