package com.melvilia.task.sdk.http;

/**
 * Told the outcome of an HttpTask, on the task's own thread.
 */
public interface HttpCallback {
    void onSuccess(HttpResponse2 response);

    /**
     * Both outcomes carry the response, so an error still has its status and body.
     */
    void onError(HttpResponse2 response);
}
