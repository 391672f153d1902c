package com.ss.cat;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** A loopback HTTP server for tests: serves bodies by path and records each request line and body. */
public class LocalServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * bodies and types share keys and serve always writes both, so any key found in bodies has a
     * content type.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    /**
     * Keyed by path without query, so one hold blocks every request to that path whatever its
     * query.
     */
    private final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
    /**
     * Each entry is method, space, path with query, then a space and the UTF-8 body if one was
     * posted, e.g. "GET /kemi/dy/index2.html". Copy-on-write because handler threads add while the
     * test thread reads.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port; url reads the actual one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String pathAndQuery = exchange.getRequestURI().toString();
            ByteArrayOutputStream posted = new ByteArrayOutputStream();
            // The request body is drained before logging so the log line can include it.
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) posted.write(buf, 0, n);
            }
            requests.add(exchange.getRequestMethod() + " " + pathAndQuery
                    + (posted.size() > 0 ? " " + posted.toString("UTF-8") : ""));
            // The hold is checked after logging, so a held request already shows in requests while
            // it waits; after 10 s it proceeds anyway.
            CountDownLatch hold = holds.get(exchange.getRequestURI().getPath());
            if (hold != null) {
                try {
                    hold.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // An exact path-with-query match wins; otherwise the bare path is used, so serve("/a",
            // ...) also answers "/a?x=1".
            String key = bodies.containsKey(pathAndQuery) ? pathAndQuery : exchange.getRequestURI().getPath();
            byte[] body = bodies.get(key);
            if (body == null) {
                // A length of -1 sends the 404 with no response body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", types.get(key));
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        // A cached pool gives each request its own thread, so a held request doesn't block others;
        // daemon threads can't keep the JVM alive after a test.
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Answers requests for the path only once the returned latch is counted down (or after 10 s). */
    public CountDownLatch hold(String path) {
        CountDownLatch latch = new CountDownLatch(1);
        holds.put(path, latch);
        return latch;
    }

    /** Serves text at a path (or at a path with its query, when the path holds a '?'). */
    public LocalServer serve(String path, String body) {
        return serve(path, body.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    public LocalServer serve(String path, byte[] body, String contentType) {
        bodies.put(path, body);
        types.put(path, contentType);
        return this;
    }

    /** The absolute URL of a path on this server, e.g. url("/a.html"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops at once without waiting for open exchanges; later requests to the
        // port are refused.
        server.stop(0);
    }

    /** Runs the main looper and waits (up to 10 s) until the condition holds; fails otherwise. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after an idle so it sees what the looper delivered; on
            // interrupt waitFor returns without failing.
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("condition not reached within 10 s");
    }
}
