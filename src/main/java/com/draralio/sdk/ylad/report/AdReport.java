/*
 * Each report method reads one group of tracking URLs from the entity's extra data and hands that
 * list to the UI stack's static sender, together with the entity's AdReportParams. Show, click,
 * skip and close use the report group. Begin, fail, finish, pause and resume use the play group.
 * The buffer URLs sit directly on the extra data. When the report or play group is null, that call
 * sends nothing. The instance holds no fields, so the methods may be called in any order.
 */
package com.draralio.sdk.ylad.report;

import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

/**
 * Calls an own ad's tracking URLs (extra_data report, play and buffer) with the macros of
 * AdConstants.AD_REPLACE_PARAMS filled from the ad's AdReportParams.
 */
public class AdReport {
    /**
     * Eager singleton, created when the class loads; it has no state of its own to share between
     * callers.
     */
    private static final AdReport instance = new AdReport();

    public static AdReport getInstance() {
        return instance;
    }

    public void reportAdShow(YLAdEntity entity) {
        YLAdEntity.Report report = entity.getExtraData().getReport();
        if (report != null) send(entity, report.getShow());
    }

    public void reportAdClick(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Report report = entity.getExtraData().getReport();
        if (report != null) send(entity, report.getClick());
    }

    public void reportSkip(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Report report = entity.getExtraData().getReport();
        if (report != null) send(entity, report.getSkip());
    }

    public void reportClose(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Report report = entity.getExtraData().getReport();
        if (report != null) send(entity, report.getClose());
    }

    public void reportVideoBegin(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getBegin());
    }

    public void reportVideoBuffer(YLAdEntity entity, boolean repeat) {
        // Buffer URLs are not kept under a group, so the list is taken straight from the extra
        // data.
        send(entity, entity.getExtraData().getBuffer());
    }

    public void reportVideoFail(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getFail());
    }

    public void reportVideoFinish(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getFinish());
    }

    public void reportVideoPause(YLAdEntity entity) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getPause());
    }

    public void reportVideoResume(YLAdEntity entity) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getResume());
    }

    /**
     * Every public method sends through here, so each event is sent with the same params of its
     * entity.
     */
    private void send(YLAdEntity entity, List<String> urls) {
        com.draralio.sdk.ui.ad.report.AdReport.send(entity.getAdReportParams(), urls);
    }
}
