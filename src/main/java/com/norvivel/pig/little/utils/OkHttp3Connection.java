/*
 * Adapts an OkHttp call to FileDownloader's connection interface. Header and method calls build up
 * one Request; execute builds it and runs it synchronously. The response getters then read the
 * stored Response until ending closes it and clears both. Creator builds the OkHttpClient on its
 * first create and hands the same client to every connection after that.
 */
package com.norvivel.pig.little.utils;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * FileDownloader's connection over OkHttp, so downloads use the app's OkHttp settings.
 */
public class OkHttp3Connection implements FileDownloadConnection {
    private final OkHttpClient mClient;
    /**
     * Collects the url, headers and method until the request is built. Later changes do not take
     * effect until ending resets mRequest.
     */
    private final Request.Builder mRequestBuilder;
    /**
     * Built once, by whichever of getRequestHeaderFields and execute runs first.
     */
    private Request mRequest;
    private Response mResponse;

    OkHttp3Connection(String url, OkHttpClient client) {
        mClient = client;
        mRequestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        mRequestBuilder.addHeader(name, value);
    }

    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        // No Range header is added here, and every call returns false.
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Called before execute, or on a response without a body, this throws instead of returning
        // null.
        if (mResponse == null || mResponse.body() == null) {
            throw new IOException("no response");
        }
        return mResponse.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (mRequest == null) {
            mRequest = mRequestBuilder.build();
        }
        return mRequest.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        // Null before execute and after ending.
        return mResponse == null ? null : mResponse.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return mResponse == null ? null : mResponse.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // Passes a null body for whatever method is set.
        mRequestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        if (mRequest == null) {
            mRequest = mRequestBuilder.build();
        }
        Call call = mClient.newCall(mRequest);
        // Blocks the calling thread until the response headers arrive; the body is read later
        // through getInputStream.
        mResponse = call.execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (mResponse == null) {
            throw new IOException("no response");
        }
        return mResponse.code();
    }

    @Override
    public void ending() {
        if (mResponse != null) {
            // Closing the response releases its body stream and connection.
            mResponse.close();
        }
        mResponse = null;
        // Clearing the request makes the next use build it again from the builder.
        mRequest = null;
    }

    public static class Creator implements FileDownloadHelper.ConnectionCreator {
        private final OkHttpClient.Builder mBuilder;
        private OkHttpClient mClient;

        public Creator(OkHttpClient.Builder builder) {
            mBuilder = builder;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            // Double-checked so that concurrent first calls build only one client, and later calls
            // skip the lock.
            if (mClient == null) {
                synchronized (this) {
                    if (mClient == null) {
                        mClient = mBuilder.build();
                    }
                }
            }
            return new OkHttp3Connection(url, mClient);
        }
    }
}
