package com.draralio.sdk.player.ylplayer;

/**
 * Player settings. Bit 1 of the video surface model stretches the video to fill the view, otherwise
 * it fills the short side; the short-video player always loops.
 */
public class YLPlayerConfig {
    /**
     * One shared instance, also returned by config().
     */
    public static final YLPlayerConfig config = new YLPlayerConfig();

    /**
     * 0 leaves bit 1 clear, so the video fills the short side.
     */
    private int videoSurfaceModel = 0;
    /**
     * Sent as prid with reports such as PauseReport.
     */
    private String prid = "10";
    private boolean videoLoop = true;

    public static YLPlayerConfig config() {
        return config;
    }

    public int getVideoSurfaceModel() {
        return videoSurfaceModel;
    }

    public String getPrid() {
        return prid;
    }

    public boolean isVideoLoop() {
        return videoLoop;
    }
}
