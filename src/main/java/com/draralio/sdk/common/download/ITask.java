package com.draralio.sdk.common.download;

/**
 * A download that YLDownloadManager runs; onUpdate is called (on the download thread) whenever
 * its state or progress changes.
 */
public interface ITask {
    Download getDownload();

    /**
     * start and pause also call this, on their caller's thread.
     */
    void onUpdate(Download download);
}
