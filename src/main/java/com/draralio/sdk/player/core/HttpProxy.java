/*
 * Fetches a video's play URLs from the SDK server and downloads videos into a cache folder under
 * the temp directory. requestUrl answers through a Result; preLoad feeds the first bitrate's URI
 * into preload. Downloads run on one background thread and are written to a .part file that is
 * renamed when complete. get and preload find a URL's file through cacheFile, so a URL counts as
 * cached only once its finished file exists.
 */
package com.draralio.sdk.player.core;

import android.text.TextUtils;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayUrlList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the SDK's server for a video's play URLs, and keeps preloaded videos in a cache folder so
 * that get(url) can hand out the local copy.
 */
public class HttpProxy {
    private static final String TAG = "HttpProxy";
    private static final HttpProxy INSTANCE = new HttpProxy();

    /**
     * URLs whose download is queued or running. add returns false for a URL already here, which
     * stops duplicate downloads. The worker removes the URL when it ends, failed or not, so a
     * later preload can try again.
     */
    private final Set<String> mLoading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * A single worker, so downloads run one at a time in the order preload queued them.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final File mCacheDir = new File(System.getProperty("java.io.tmpdir"), "yl_video_cache");

    public static HttpProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Answers the play URLs of the video on the main thread, or null when the server gives none.
     */
    @SuppressWarnings("unchecked")
    public void requestUrl(final String videoId, final Result result) {
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_PLAY_URL), params, new YLCallBack<PlayUrlList>() {
            @Override
            public void onSuccess(PlayUrlList list) {
                // Null, not-ok and empty-bitrate answers all become null, so a non-null value
                // always has at least one bitrate, which preLoad relies on when it reads index 0.
                if (list == null || !list.isOk() || list.getBitrates().isEmpty()) {
                    result.call(null);
                    return;
                }
                result.call(list);
            }

            @Override
            public void onError(int code, String message, String throwable) {
                FSLogcat.e(TAG, "play url of " + videoId + " failed: " + code + " " + message);
                result.call(null);
            }
        });
    }

    /** Fetches the play URLs of the media and preloads its first stream. */
    public void preLoad(MediaInfo info) {
        if (info == null || TextUtils.isEmpty(info.getVideo_id())) return;
        requestUrl(info.getVideo_id(), new Result<PlayUrlList>() {
            @Override
            public void call(PlayUrlList value) {
                if (value != null) preload(value.getBitrates().get(0).getUri());
            }
        });
    }

    /** Downloads the video into the cache folder in the background, once. */
    public void preload(final String url) {
        // The add is checked last, so only URLs that really get queued are marked as loading.
        if (TextUtils.isEmpty(url) || cacheFile(url).exists() || !mLoading.add(url)) return;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File target = cacheFile(url);
                // Bytes go to the .part file first; get and preload check only the final name, so
                // a half-written download is never served or taken as done.
                File part = new File(target.getPath() + ".part");
                HttpURLConnection conn = null;
                try {
                    mCacheDir.mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Integer division keeps only 2xx codes: 200 and 206 give 2, while 304 gives 3
                    // and ends the task without writing anything.
                    if (conn.getResponseCode() / 100 != 2) return;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    part.renameTo(target);
                } catch (Exception e) {
                    FSLogcat.e(TAG, "preload " + url + " failed: " + e);
                    part.delete();
                } finally {
                    if (conn != null) conn.disconnect();
                    mLoading.remove(url);
                }
            }
        });
    }

    /** The address to play the url from: the preloaded local copy when there is one. */
    public String get(String url) {
        if (TextUtils.isEmpty(url)) return url;
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    private File cacheFile(String url) {
        // The hash in hex plus the length, e.g. a 25-character URL with hashCode 255 maps to
        // ff_25; a negative hash gives eight hex digits.
        return new File(mCacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }
}
