/*
 * Sends one playback segment, given by bt, et and an end-reason code rt, as a play-time event
 * through ReporterEngine. Callers build a new instance per segment from the current PlayData.
 */
package com.draralio.sdk.player.report;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.reprotlib.ReportEvent;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.body.ReportBody;

/**
 * <PRE>
 *     desc     : 播放上报
 * </PRE>
 */
public class TickReport {

    private final PlayData mPlayData;

    public TickReport(PlayData data) {
        mPlayData = data;
    }

    public void report(long bt, long et, int rt) {
        // Segments that are empty (both ends zero) or reversed are dropped; a segment with bt 0
        // and et 3 still goes out.
        if(bt == 0 && et == 0) return;
        if(bt > et) return;

        // Checked after the range tests, so a null PlayData only matters for segments that would
        // otherwise be sent.
        if(mPlayData == null) return;

        TickReportBody body = new TickReportBody();
        body.setTaskid(mPlayData.getTaskId());
        body.setVideoid(mPlayData.getVideoId());
        body.setBt(bt);
        body.setEt(et);
        body.setRt(rt);
        // prid comes from the global player config, not from PlayData.
        body.setPrid(YLPlayerConfig.config.getPrid());
        ReporterEngine.instance().reportAsy(ReportEvent.VIDEO_PLAY_TM, body);
    }

    /**
     * Plain holder for the play-time event fields; setPrid is inherited from ReportBody.
     */
    public static class TickReportBody extends ReportBody{
        private String videoid;
        private String taskid;
        private long bt;
        private long et;
        private int rt;

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getTaskid() {
            return taskid;
        }

        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public long getBt() {
            return bt;
        }

        public void setBt(long bt) {
            this.bt = bt;
        }

        public long getEt() {
            return et;
        }

        public void setEt(long et) {
            this.et = et;
        }

        public int getRt() {
            return rt;
        }

        public void setRt(int rt) {
            this.rt = rt;
        }
    }
}
