/*
 * Three entry points share one blocking routine. It opens an HttpURLConnection, applies headers,
 * an optional Range and an optional body, then reads the error or the input stream according to
 * status. Only a download below status 400 streams into the file. Every other answer is buffered
 * as UTF-8 text, and a get given a file also writes a 200 body there. An IOException ends the
 * call, keeping whatever status was read, -1 if none.
 */
package com.melvilia.task.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP of the task-wall SDK (HttpUrlConnection). get keeps the body as text and, given a
 * file, also writes it there; post sends a text body; download resumes into the file from its
 * current length (Range), so a server that resumes answers 206.
 */
class HttpClient {
    /**
     * Connect and read timeouts in milliseconds, 15 s each.
     */
    private static final int TIMEOUT = 15000;

    HttpResponse2 get(String url, File file) {
        return request("GET", url, null, null, null, file, false);
    }

    HttpResponse2 post(String url, String body, String contentType, Map<String, String> headers) {
        return request("POST", url, body, contentType, headers, null, false);
    }

    HttpResponse2 download(String url, File file, Map<String, String> headers) {
        return request("GET", url, null, null, headers, file, true);
    }

    private HttpResponse2 request(String method, String url, String body, String contentType,
                                  Map<String, String> headers, File file, boolean resume) {
        HttpResponse2 response = new HttpResponse2();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (resume) {
                // Asks for the bytes from the file's current length. An empty file gives bytes=0-,
                // which is the whole resource.
                connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
            }
            if (body != null) {
                connection.setDoOutput(true);
                // Form encoding is the default when the caller gives no content type.
                connection.setRequestProperty("Content-Type", contentType != null ? contentType : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            response.statusCode = connection.getResponseCode();
            // Statuses of 400 and up deliver their body on the error stream, which may be null.
            InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                // No stream means no body, so the response keeps only its status.
                return response;
            }
            try (InputStream input = in) {
                if (resume && response.statusCode < 400) {
                    // Append only on 206, when the server honoured the Range; a 200 carries the
                    // full file, so the file is rewritten from the start. Example: a 1000-byte
                    // partial file with a 206 reply gets the rest appended after byte 1000.
                    copy(input, new FileOutputStream(file, response.statusCode == 206));
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(input, bytes);
                    response.body = bytes.toString("UTF-8");
                    if (file != null && response.statusCode == 200) {
                        // Written from the buffered bytes, so the text body and the file hold the
                        // same content.
                        copy(new java.io.ByteArrayInputStream(bytes.toByteArray()), new FileOutputStream(file));
                    }
                }
            }
        } catch (IOException e) {
            // The exception text becomes the body, so callers can see why the request failed.
            response.body = String.valueOf(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Only the output is closed here; the caller's try-with-resources closes the input.
        try (OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        }
    }
}
