/*
 * Mutable playback state for one video, keyed by a video id fixed at construction. It holds the
 * stream list and the index of the chosen stream, plus flags for mute, mobile-network play and
 * skipping reports. It also holds the video size, duration, position and buffer percent.
 * getSelectedPlay and getCurrentDefinition derive the current stream from the list and index.
 * setPlayList sets the index back to 0, and nothing in this class moves it elsewhere.
 */
package com.draralio.sdk.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What the player plays and where it stands: the video, its streams and the playback state.
 */
public class PlayData implements Serializable {
    /**
     * Final, so one PlayData serves one video; a different video needs a new instance.
     */
    private final String videoId;
    private String taskId;
    private String title;
    private String still;
    private List<Play> playList;
    /**
     * Index into playList. It starts at 0 and returns to 0 whenever the list is replaced, so an
     * old index cannot point into a new list.
     */
    private int selected;
    private boolean mute;
    private boolean allowMobilePlay;
    private boolean ignoreReport;
    private int videoWidth;
    private int videoHeight;
    private long duration;
    private long currentPos;
    private int bufferPercent;

    public PlayData(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public List<Play> getPlayList() {
        return playList;
    }

    public void setPlayList(List<Play> playList) {
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // here.
        this.playList = playList;
        selected = 0;
    }

    /** The stream being played: the first of the list until another is chosen. */
    public Play getSelectedPlay() {
        // Null when no list is set or the index is past the end. With 3 streams and selected 0 it
        // returns the first; with an empty list, 0 >= 0 gives null.
        return playList == null || selected >= playList.size() ? null : playList.get(selected);
    }

    public String getCurrentDefinition() {
        Play play = getSelectedPlay();
        // Null when there is no selected stream or that stream has no definition.
        return play == null ? null : play.getDefinition();
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isAllowMobilePlay() {
        return allowMobilePlay;
    }

    public void setAllowMobilePlay(boolean allowMobilePlay) {
        this.allowMobilePlay = allowMobilePlay;
    }

    public boolean isIgnoreReport() {
        return ignoreReport;
    }

    public void setIgnoreReport(boolean ignoreReport) {
        this.ignoreReport = ignoreReport;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }
}
