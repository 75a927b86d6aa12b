/*
 * Runs downloads on a two-thread pool and keeps one ITask per URL in tasks. start marks the
 * Download running and queues a run, download streams the body to the target path, and pause only
 * flips the state, which the running copy notices at its next read. Each run holds a token in
 * runs, and a run whose token is no longer the current one for its URL stops.
 */
package com.draralio.sdk.common.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files over HTTP on background threads, one task per URL; a paused task starts over.
 */
public class YLDownloadManager {
    private static final YLDownloadManager INSTANCE = new YLDownloadManager();
    private final Map<String, ITask> tasks = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Holds the token of the newest run per URL. The worker keeps its own copy in runToken, a
     * ThreadLocal that is cleared after each run because pool threads are reused.
     */
    private final Map<String, Object> runs = new ConcurrentHashMap<>();
    private final ThreadLocal<Object> runToken = new ThreadLocal<>();

    public static YLDownloadManager getInstance() {
        return INSTANCE;
    }

    public ITask findTaskByUrl(String url) {
        return url == null ? null : tasks.get(url);
    }

    public void start(final ITask task) {
        final Download d = task.getDownload();
        // A second start while the task is running, or still waiting in the pool's queue, does
        // nothing.
        if (d.state == Download.STATE_RUNNING) return;
        tasks.put(d.getUrl(), task);
        d.state = Download.STATE_RUNNING;
        d.progress = 0;
        final Object token = new Object();
        runs.put(d.getUrl(), token);
        task.onUpdate(d);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                runToken.set(token);
                try {
                    download(task, d);
                } finally {
                    runToken.remove();
                }
            }
        });
    }

    public void pause(ITask task) {
        Download d = task.getDownload();
        if (d.state != Download.STATE_RUNNING) return;
        d.state = Download.STATE_PAUSE;
        task.onUpdate(d);
    }

    private void download(ITask task, Download d) {
        File file = new File(d.getPath());
        try (Response response = client.newCall(new Request.Builder().url(d.getUrl()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new java.io.IOException("HTTP " + response.code());
            long total = response.body().contentLength();
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    // This is checked before each write: after a pause, or once a newer start has
                    // replaced this run's token, the run returns without writing and without a
                    // final onUpdate.
                    if (d.state != Download.STATE_RUNNING || runs.get(d.getUrl()) != runToken.get()) return;
                    out.write(buf, 0, n);
                    done += n;
                    // Progress is the whole percent of the content length; for example, 8192 of
                    // 40960 bytes gives 20. With an unknown length (-1) it stays 0 until
                    // completion sets 100, and onUpdate fires only when the percent changes.
                    int p = total > 0 ? (int) (done * 100 / total) : 0;
                    if (p != d.progress) {
                        d.progress = p;
                        task.onUpdate(d);
                    }
                }
            }
            d.progress = 100;
            d.state = Download.STATE_COMPLETE;
        } catch (Exception e) {
            // Any failure, including a non-2xx status or a missing body, ends in STATE_ERROR,
            // which the onUpdate below reports.
            d.state = Download.STATE_ERROR;
        }
        task.onUpdate(d);
    }
}
