/*
 * Times whole playback runs itself instead of using the caller's bt and et. tick accepts only
 * PAUSE, STARTED, PREPARED and RELEASE. PREPARED or STARTED stores a start time, and a later PAUSE
 * or RELEASE turns the elapsed time into one TickReport and clears the start. Buffer timing uses
 * the inherited map and skips videos marked to ignore reporting.
 */
package com.draralio.sdk.player.report;

import android.text.TextUtils;

import com.draralio.sdk.data.entity.PlayData;

import java.util.ArrayList;
import java.util.List;

public class FullPlayerReporter extends PlayerReporter {

    private List<TickEndReason> reasonList;
    private long mStartTickTime = 0L;

    public FullPlayerReporter() {
        super();
        reasonList = new ArrayList<>();
        reasonList.add(TickEndReason.PAUSE);
        reasonList.add(TickEndReason.STARTED);
        reasonList.add(TickEndReason.PREPARED);
        reasonList.add(TickEndReason.RELEASE);
    }

    @Override
    public void buffer(PlayData data, boolean isPlaying, int rt, String reason) {
        if(data == null || TextUtils.isEmpty(data.getVideoId())) return;
        String key = data.getVideoId();
        //不需要上报的话,直接忽略
        if(data.isIgnoreReport()) return;

        if(isPlaying) { //已经播放了,走end流程
            BufferReport bp = bufferReportMap.get(key);
            if(bp == null) return;
            bp.report(rt, reason);
            bufferReportMap.remove(key);
        } else {
            BufferReport bp = new BufferReport(data);
            bufferReportMap.put(key, bp);
        }
    }

    @Override
    public void tick(PlayData data, long bt, long et, TickEndReason reason) {
        if(reasonList == null || !reasonList.contains(reason)) return;
        if(data == null || TextUtils.isEmpty(data.getVideoId())) return;

        if(reason == TickEndReason.PREPARED) {
            // PREPARED starts the clock only for reportable videos, but STARTED starts it
            // regardless.
            if(!data.isIgnoreReport()) {
                mStartTickTime = System.currentTimeMillis();
            }
            return;
        } else if(reason == TickEndReason.STARTED){
            mStartTickTime = System.currentTimeMillis();
            return;
        }

        TickReport tickReport = new TickReport(data);

        // Example: a start at 5000 and a pause at 7600 give a pTime of 2600 and a report of bt 0,
        // et 2, rt 4; a 600 ms run gives et 0, which TickReport drops.
        long pTime = System.currentTimeMillis() - mStartTickTime;
        // A zero start means no PREPARED or STARTED has arrived since the last report, so nothing
        // is sent.
        boolean started = mStartTickTime != 0;
        mStartTickTime = 0L;
        if(pTime < 100 ||  !started) return;
        tickReport.report(0, pTime / 1000, reason.getV());
    }

    @Override
    public void pauseReport(PlayData playData) {
        //完全的播放统计无需处理暂停上报
    }

    @Override
    public void destroy(PlayData data) {
        if(data == null || TextUtils.isEmpty(data.getVideoId())) return;
        bufferReportMap.clear();
    }

}
