/*
 * Tests that HttpTask resumes a download into a partly written file and reports failures, against
 * a local HttpServer on a free port. The /apk handler serves the 20-byte APK from the offset given
 * in the Range header, so a resuming task gets 206 and only the missing tail. Callbacks put
 * strings such as "success 206" into the outcomes queue. Each test polls that queue with a timeout
 * rather than assuming the callback has run by the time start returns.
 */
package com.melvilia.task.sdk.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class HttpTaskTest {
    private static final byte[] APK = "0123456789abcdefghij".getBytes(StandardCharsets.US_ASCII);
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;
    /**
     * Capacity 4, which each test stays under since it expects one outcome; add throws
     * IllegalStateException when the queue is full.
     */
    private final BlockingQueue<String> outcomes = new ArrayBlockingQueue<>(4);

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Keeps only the digits of the header, so "bytes=8-" gives 8; with no header the whole
            // file is sent from 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            byte[] rest = Arrays.copyOfRange(APK, from, APK.length);
            // For offset 8 this sends 206 with the last 12 bytes, and with no Range it sends 200
            // with all 20; the length argument sets Content-Length.
            exchange.sendResponseHeaders(range == null ? 200 : 206, rest.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(rest);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, and the next test binds a fresh one.
        server.stop(0);
    }

    private HttpCallback callback() {
        return new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse2 response) {
                outcomes.add("success " + response.statusCode);
            }

            @Override
            public void onError(HttpResponse2 response) {
                outcomes.add("error " + response.statusCode);
            }
        };
    }

    @Test
    public void downloadResumesFromThePartThatIsThere() throws Exception {
        File file = tmp.newFile();
        // The file holds the first 8 bytes, "01234567", so a finished resume must append exactly
        // the other 12.
        Files.write(file.toPath(), Arrays.copyOf(APK, 8));
        new HttpTask("DOWNLOAD", base + "/apk", file, null, callback()).start();
        assertEquals("success 206", outcomes.poll(10, TimeUnit.SECONDS));
        assertEquals(new String(APK, StandardCharsets.US_ASCII), new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void resumeThatTheServerRefusesKeepsThePartThatIsThere() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), Arrays.copyOf(APK, 8));
        // No context is registered for /missing, so the server answers 404, and the partial file
        // must be left as it was.
        new HttpTask("DOWNLOAD", base + "/missing", file, null, callback()).start();
        assertEquals("error 404", outcomes.poll(10, TimeUnit.SECONDS));
        assertEquals("01234567", new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void getOfAMissingPageIsAnError() throws Exception {
        // With a null file this is a plain GET, and its 404 still has to reach onError.
        new HttpTask("GET", base + "/missing", null, null, callback()).start();
        assertEquals("error 404", outcomes.poll(10, TimeUnit.SECONDS));
    }
}
