package com.melvilia.task.sdk.http;

/**
 * What a request of the task-wall SDK got back: the HTTP status (-1 when no answer came) and the body
 * text (null for a download).
 */
public class HttpResponse2 {
    public int statusCode = -1;
    /**
     * Null when no stream came back, and for a resumed download written to its file.
     */
    public String body;
}
