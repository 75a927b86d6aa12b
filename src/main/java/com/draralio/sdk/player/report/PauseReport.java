package com.draralio.sdk.player.report;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.ReportEvent;
import com.draralio.sdk.reprotlib.body.ReportBody;

/**
 * Reports that the user paused a video, with the position in seconds.
 */
public class PauseReport {
    private final PlayData mPlayData;

    public PauseReport(PlayData data) {
        mPlayData = data;
    }

    public void report() {
        // Without play data nothing is sent.
        if (mPlayData == null) return;
        PauseReportBody body = new PauseReportBody();
        body.videoid = mPlayData.getVideoId();
        body.taskid = mPlayData.getTaskId();
        // Milliseconds to whole seconds, rounding down: 65900 gives 65.
        body.pos = mPlayData.getCurrentPos() / 1000;
        body.setPrid(YLPlayerConfig.config.getPrid());
        ReporterEngine.instance().reportAsy(ReportEvent.VIDEO_PAUSE, body);
    }

    /** Payload of the pause event; the field names are the keys sent. */
    public static class PauseReportBody extends ReportBody {
        /**
         * Read by Gson through reflection, so the names are the report keys even though the fields
         * are private.
         */
        private String videoid;
        private String taskid;
        private long pos;
    }
}
