/*
 * Passes the caller's bt and et segment times unchanged into tick reports, and sends a pause
 * report on each pause call. Buffer timing keys a BufferReport by video id and does no
 * ignore-report check.
 */
package com.draralio.sdk.player.report;

import android.text.TextUtils;

import com.draralio.sdk.data.entity.PlayData;

import java.util.ArrayList;
import java.util.List;

public class NormalPlayerReporter extends PlayerReporter {
    private List<TickEndReason> filters;

    public NormalPlayerReporter() {
        super();
        this.filters = new ArrayList<>();
        filters.add(TickEndReason.STARTED);
        filters.add(TickEndReason.PREPARED);
    }

    @Override
    public void buffer(PlayData data, boolean isPlaying, int rt, String reason) {
        if(data == null || TextUtils.isEmpty(data.getVideoId())) return;
        String key = data.getVideoId();

        BufferReport bp = bufferReportMap.get(key);
        if(isPlaying) {
            if(bp == null) return;
            bp.report(rt, reason);
            bufferReportMap.remove(key);
        } else {
            // A new buffering start replaces any pending BufferReport for the same video, so only
            // the latest start is measured.
            bp = new BufferReport(data);
            bufferReportMap.put(key, bp);
        }
    }

    @Override
    public void tick(PlayData data, long bt, long et, TickEndReason reason) {
        // STARTED and PREPARED carry no segment, so they are dropped.
        if(filters != null && filters.contains(reason)) return;
        if(data == null || TextUtils.isEmpty(data.getVideoId())) return;
        new TickReport(data).report(bt, et, reason.getV());
    }

    @Override
    public void pauseReport(PlayData playData) {
        new PauseReport(playData).report();
    }
}
