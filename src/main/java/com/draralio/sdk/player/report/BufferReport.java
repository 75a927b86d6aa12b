/*
 * Measures how long one buffering episode lasts and sends it as a buffer event. The moment an
 * instance is created is the start mark. report turns the time elapsed since then into a
 * BufferReportBody, filled with ids from the PlayData, the first play-list entry and the global
 * config, and hands it to ReporterEngine for asynchronous sending. The reporter classes keep one
 * instance per video id between the buffering start call and the buffering end call.
 */
package com.draralio.sdk.player.report;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.reprotlib.ReportEvent;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.body.ReportBody;

/**
 * <PRE>
 *     desc     : 缓冲
 * </PRE>
 */
public class BufferReport {

    private PlayData mPlayData;

    private long mBStartTimeMills;
    private long mBPlayTimeMills; //播放当前视频的时间


    /**
     * Both time fields get the same clock reading, and report measures from mBPlayTimeMills, so
     * the instance must be built at the moment buffering begins.
     */
    public BufferReport(PlayData data) {
        mPlayData = data;
        mBStartTimeMills = System.currentTimeMillis();
        mBPlayTimeMills = mBStartTimeMills;

    }

    public void report(int buffer, String reason) {
        if (mPlayData == null) return;
        BufferReport.BufferReportBody body = new BufferReport.BufferReportBody();

        long current = System.currentTimeMillis();
        body.setVideoid(mPlayData.getVideoId());
        body.setTaskid(mPlayData.getTaskId());
        // Buffer duration in milliseconds: an instance built at 10000 and reported at 12350 gives
        // a btm of 2350.
        body.setBtm(current - mBPlayTimeMills);
        body.setBuffer(buffer);
        // setPrid is not declared in BufferReportBody, so it and its field come from ReportBody.
        body.setPrid(YLPlayerConfig.config.getPrid());
        body.setResaon(reason);

        //cdn ip 与日志id
        if(mPlayData.getPlayList() != null && !mPlayData.getPlayList().isEmpty()){
            // Only the first play-list entry is used; with a null or empty list, cdnip, playUrl
            // and logid stay null.
            body.setCdnip(mPlayData.getPlayList().get(0).getCdnIp());
            body.setPlayUrl(mPlayData.getPlayList().get(0).getRealUri());
            body.setLogid(mPlayData.getPlayList().get(0).getLogid());
        }
        // The timestamp is a second, separate clock read in decimal string form, so it can be a
        // few milliseconds later than the value used for btm.
        body.setTimestamp("" + System.currentTimeMillis());
        ReporterEngine.instance().reportAsy(ReportEvent.VIDEO_BUFFER, body);
    }

    /**
     * Plain holder for the buffer event fields; each field has a getter and a setter and nothing
     * is validated.
     */
    public static class BufferReportBody extends ReportBody {
        private String videoid;
        private String taskid;
        private String playUrl;
        private String logid;
        private String resaon;
        private String cdnip;
        private long btm;
        private int buffer;
        private String timestamp;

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

        public int getBuffer() {
            return buffer;
        }

        public void setBuffer(int buffer) {
            this.buffer = buffer;
        }

        public long getBtm() {
            return btm;
        }

        public void setBtm(long btm) {
            this.btm = btm;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getLogid() {
            return logid;
        }

        public void setLogid(String logid) {
            this.logid = logid;
        }

        public String getResaon() {
            return resaon;
        }

        public void setResaon(String resaon) {
            this.resaon = resaon;
        }

        public String getCdnip() {
            return cdnip;
        }

        public void setCdnip(String cdnip) {
            this.cdnip = cdnip;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
