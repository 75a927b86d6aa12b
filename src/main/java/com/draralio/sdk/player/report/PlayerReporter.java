/*
 * Base for playback reporters. Subclasses decide how buffer, tick and pause calls become reports.
 * This class holds the shared map of pending BufferReport objects keyed by video id, plus a helper
 * for common parameters.
 */
package com.draralio.sdk.player.report;

import com.draralio.sdk.data.entity.PlayData;

import java.util.HashMap;
import java.util.Map;

public abstract class PlayerReporter {
    protected Map<String, BufferReport> bufferReportMap;

    public PlayerReporter() {
        bufferReportMap = new HashMap<>();
    }

    public interface RESULT {
        int SUCCESS = 0;
        int FAIL = -1;
        int CANCEL = 1;
        int BACK = 2;
        int RELATE = 3;
        int SHARE = 4;
        int CP = 5;
        int LOGIN = 6;
    }

    /**
     * Each constant's number, read by getV, is what tick reports send as rt; PREPARED and STARTED
     * use 100 and 101.
     */
    public enum TickEndReason {
        SUCCESS(0), PAUSE(4), COMPLETE(2), SEEK(3),
        PREPARED(100), STARTED(101), RELEASE(1);
        private final int v;

        TickEndReason(int v){
            this.v = v;
        }

        public int getV() {
            return v;
        }
    }

    //播放缓冲上报
    public abstract void buffer(PlayData data, boolean isPlaying, int rt, String reason);

    //播放本段播放时长上报, 这里主要做过滤,filter不需要处理的情况
    public abstract void tick(PlayData data, long bt, long et, TickEndReason reason);

    //暂停播放上报
    public abstract void pauseReport(PlayData playData);

    /**
     * Returns a raw map of videoid, definition and taskid, or an empty map when data is null.
     */
    protected Map getBaseParams(PlayData data) {
        Map params = new HashMap<>();
        if(data == null) return params;
        params.put("videoid", data.getVideoId());
        params.put("definition", data.getCurrentDefinition());
        params.put("taskid", data.getTaskId());
        return params;
    }
    //释放播放上报
    public void destroy(PlayData data) {
        bufferReportMap.clear();
    }
}
