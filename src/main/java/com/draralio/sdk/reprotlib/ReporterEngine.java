/*
 * Sends the SDK's analytics to its server. Each public method builds a map of string parameters,
 * with small helpers that add ad, result and video keys, and hands it to send. send adds the event
 * name and device id, turns null values into empty strings and issues one GET to the report path,
 * only logging a failure. reportAsy turns a ReportBody into the same kind of map through Gson, so
 * a body's field names become the keys.
 */
package com.draralio.sdk.reprotlib;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSUdid;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.reprotlib.body.ReportBody;
import com.draralio.sdk.reprotlib.body.UserEvent;
import com.draralio.sdk.reprotlib.body.UserPage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's analytics to its server (Path.REPORT): one GET per report, with the event and
 * its fields as parameters; nothing waits for the answer.
 */
public class ReporterEngine {
    private static final ReporterEngine INSTANCE = new ReporterEngine();
    /**
     * Used only by reportAsy to read a body's fields as a JSON tree.
     */
    private final Gson gson = new Gson();

    public static ReporterEngine instance() {
        return INSTANCE;
    }

    public void reportAdRequest(String adId, String pos, int position, String reqId) {
        send(ReportEvent.AD_REQUEST, ad(adId, pos, position, reqId));
    }

    public void reportAdResponse(String pid, int alli, String pos, int position, String reqId, int code, String msg) {
        // The response map has the ad keys plus alli, code and msg.
        send(ReportEvent.AD_RESPONSE, result(ad(pid, pos, position, reqId), alli, code, msg));
    }

    public void reportAdRender(String pid, String pos, int position, String reqId, int alli, int code, String msg) {
        send(ReportEvent.AD_RENDER, result(ad(pid, pos, position, reqId), alli, code, msg));
    }

    public void reportAdPlay(String pid, String pos, int position, String reqId, int alli, int code, String msg) {
        send(ReportEvent.AD_PLAY, result(ad(pid, pos, position, reqId), alli, code, msg));
    }

    public void reportAdShow(String slotId, String pos, int position, String reqId, int alli) {
        // Show, page-show and click carry the ad keys plus alli only.
        send(ReportEvent.AD_SHOW, alli(ad(slotId, pos, position, reqId), alli));
    }

    public void reportAdPageShow(String slotId, String pos, int position, String reqId, int alli) {
        send(ReportEvent.AD_PAGE_SHOW, alli(ad(slotId, pos, position, reqId), alli));
    }

    public void reportAdClick(String slotId, String pos, int position, String reqId, int alli) {
        send(ReportEvent.AD_CLICK, alli(ad(slotId, pos, position, reqId), alli));
    }

    public void reportVideoClick(PlayData data, String taskId) {
        // A null data or info sends nothing.
        if (data == null) return;
        send(ReportEvent.VIDEO_CLICK, video(data.getVideoId(), taskId));
    }

    public void reportVideoClick(MediaInfo info, String taskId) {
        if (info == null) return;
        send(ReportEvent.VIDEO_CLICK, video(info.getVideo_id(), taskId));
    }

    public void reportVideoShow(MediaInfo info, int position) {
        if (info == null) return;
        // The show event has the video keys plus the list position.
        Map<String, String> params = video(info.getVideo_id(), info.getTaskID());
        params.put("position", String.valueOf(position));
        send(ReportEvent.VIDEO_SHOW, params);
    }

    public void reportVideoFeed(int type, int count, String path) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("count", String.valueOf(count));
        params.put("path", path);
        send(ReportEvent.VIDEO_FEED, params);
    }

    public void reportAlbumEvent(UserPage page, UserEvent event, String albumId, String videoId, int order) {
        Map<String, String> params = new HashMap<>();
        // page and action take the enum values, so neither enum argument may be null.
        params.put("page", page.value);
        params.put("action", event.value);
        params.put("album_id", albumId);
        params.put("videoid", videoId);
        params.put("order", String.valueOf(order));
        send(ReportEvent.USER_ACTION, params);
    }

    /** Sends a body whose fields are the report's keys. */
    public void reportAsy(ReportEvent event, ReportBody body) {
        Map<String, String> params = new HashMap<>();
        // Gson leaves out null fields by default, so they send no key. A primitive is sent as its
        // text (a pos of 12 becomes "12"); an object or array goes as JSON text.
        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(body).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        send(event, params);
    }

    private static Map<String, String> ad(String id, String pos, int position, String reqId) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", id);
        params.put("pos", pos);
        params.put("position", String.valueOf(position));
        params.put("req_id", reqId);
        return params;
    }

    /**
     * Writes into the given map and returns it, so calls can be chained as in result.
     */
    private static Map<String, String> alli(Map<String, String> params, int alli) {
        params.put("alli", String.valueOf(alli));
        return params;
    }

    private static Map<String, String> result(Map<String, String> params, int alli, int code, String msg) {
        // For example, code 0 and a null msg give code "0" and msg null, which send then turns
        // into "".
        alli(params, alli).put("code", String.valueOf(code));
        params.put("msg", msg);
        return params;
    }

    private static Map<String, String> video(String videoId, String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("videoid", videoId);
        params.put("taskid", taskId);
        return params;
    }

    private void send(final ReportEvent event, Map<String, String> params) {
        // Added last, so these two overwrite any same-named key a body or helper put in.
        params.put("event", event.value);
        params.put("udid", FSUdid.getInstance().get());
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Every null becomes an empty string, e.g. a null reqId is sent as req_id="".
            if (e.getValue() == null) e.setValue("");
        }
        // The answer is ignored; a failure is logged at debug level and not retried.
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.REPORT), params, new YLCallBack<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(int code, String message, String throwable) {
                FSLogcat.d("ReporterEngine", event.value + " not sent: " + code + " " + message);
            }
        });
    }
}
