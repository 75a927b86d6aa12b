package com.draralio.sdk.reprotlib.body.player;

import com.draralio.sdk.reprotlib.body.ReportBody;

/**
 * Where a short video's playback stands, in milliseconds.
 */
public class PlayData extends ReportBody {
    /**
     * Length and position, both in milliseconds, sent as the keys duration and pos.
     */
    public long duration;
    public long pos;
}
