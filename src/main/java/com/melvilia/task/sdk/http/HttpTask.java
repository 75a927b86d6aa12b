/*
 * Runs one HTTP request on a background thread picked by method name. GET and DOWNLOAD append
 * params to the URL as a query string, while POST sends either a form body from buildQuery or the
 * file's string form as JSON. The constructor only builds the thread, and nothing happens until
 * start() is called. Each run reports to the HttpCallback from that worker thread, with the status
 * code deciding between onSuccess and onError.
 */
package com.melvilia.task.sdk.http;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class HttpTask {
    /**
     * Stays null when the method is not one of the three handled names, which turns start() into a
     * no-op.
     */
    private Thread thread;

    HttpTask(String method, final String url, final File file, final Map<String, String> params, final HttpCallback callback) {
        switch (method) {
            case "GET":
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponse2 httpResponse = null;
                        String urlTemp = url;
                        // With url "u" and params {a=1, b=2}, the loop builds "u?a=1&b=2&" and the
                        // substring below drops the trailing ampersand. Pairs follow the map's
                        // iteration order, and keys and values are appended as given, without the
                        // encoding that buildQuery applies.
                        if (params != null) {
                            urlTemp = url + "?";
                            for (String key : params.keySet()) {
                                urlTemp += key + "=" + params.get(key) + "&";
                            }
                            // An empty map leaves "u?", so cutting the last character yields the
                            // bare URL again.
                            urlTemp = urlTemp.substring(0, urlTemp.length() - 1);
                        }
                        httpResponse = new HttpClient().get(urlTemp, file);
                        // Only status 200 counts as success; every other code goes to onError.
                        if (httpResponse.statusCode == 200) callback.onSuccess(httpResponse);
                        else callback.onError(httpResponse);
                    }
                });
                break;
            case "POST":
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponse2 httpResponse = null;
                        String content = file == null ? null : file.toString();
                        // Params take priority over the file: a non-null map becomes a form body,
                        // otherwise the file's toString() is sent, and null or empty content gives
                        // a null body.
                        String body = params != null ? buildQuery(params) : (TextUtils.isEmpty(content) ? null : content);
                        // The JSON content type is passed only when the body came from the file;
                        // for form bodies or no body this argument is null.
                        httpResponse = new HttpClient().post(url, body, (params != null || TextUtils.isEmpty(content)) ? null : "application/json;charset=utf-8", null);
                        if (httpResponse.statusCode == 200) callback.onSuccess(httpResponse);
                        else callback.onError(httpResponse);
                    }
                });
                break;
            case "DOWNLOAD":
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponse2 httpResponse = null;
                        String urlTemp = url;
                        if (params != null) {
                            urlTemp = url + "?";
                            for (String key : params.keySet()) {
                                urlTemp = urlTemp + key + "=" + params.get(key) + "&";
                            }
                            urlTemp = urlTemp.substring(0, urlTemp.length() - 1);
                        }
                        httpResponse = new HttpClient().download(urlTemp, file, null);
                        // A download succeeds only on 206, so a plain 200 reply is reported
                        // through onError.
                        if (httpResponse.statusCode == 206) callback.onSuccess(httpResponse);
                        else callback.onError(httpResponse);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Joins entries as key=value pairs separated by '&', URL-encoding both sides in UTF-8; for
     * example {q=a b} gives "q=a+b". An empty map gives an empty string, and an encoding failure
     * returns null.
     */
    static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            // True until the first pair is written, so a separator goes only between pairs.
            boolean hasParam = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (hasParam) hasParam = false;
                else query.append("&");
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            query = null;
        }
        return query != null ? query.toString() : null;
    }

    /**
     * A Thread can be started only once, so a second call on the same task throws
     * IllegalThreadStateException.
     */
    final void start() {
        if (thread != null) thread.start();
    }
}
