/*
 * Runs a loopback HTTP server and supplies the helpers the tests share. A request for a path
 * missing from files gets a 404 with no body. A known path gets the full length in the headers,
 * and the handler writes and flushes the first half, waits on hold if one is set, and then writes
 * the rest. manager hands out a ready download manager, and waitFor polls a condition while
 * running the main looper.
 */
package com.video.downloader;

import com.liulishuo.okdownload.OkDownload;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test help: a loopback HTTP server of in-memory files (while hold is closed it sends only half a
 * file), a fresh okdownload for each test, the app's download manager, and a wait that runs the
 * main looper.
 */
public final class Loopback {
    /**
     * Tests add files while server threads read them, hence the concurrent map.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * volatile so a latch set by the test thread is seen by handler threads; null sends the body
     * without a pause.
     */
    public volatile CountDownLatch hold;
    public final HttpServer server;

    public Loopback(int port) throws IOException {
        // Port 0 takes a free port, and a backlog of 0 leaves the queue size to the system.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    // For a 5000-byte body, bytes 0 to 2499 go out first and 2500 to 4999 after
                    // the latch. The declared length keeps the client waiting for the rest.
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    if (hold != null) {
                        // The wait is capped at 20 seconds, after which the rest of the body is
                        // sent anyway.
                        hold.await(20, TimeUnit.SECONDS);
                    }
                    out.write(body, body.length / 2, body.length - body.length / 2);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        ReflectionHelpers.setStaticField(OkDownload.class, "singleton", null);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The socket closes before returning, so nothing listens on the port and connections to it are
     * refused until a Loopback is created there.
     */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The app's download manager with Wi-Fi only off, once its start has resumed the saved items. */
    public static DownloadManager manager() throws InterruptedException {
        DownloadManager manager = VideoDownloaderApplication.getComponent().getDownloadManager();
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(manager.context).edit().putBoolean("pref_download_with_wifi_only", false).commit();
        waitFor(() -> manager.resumedItems.getValue() != null);
        return manager;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 30-second deadline. Each pass idles the main looper so posted LiveData and UI work runs,
        // then sleeps 20 ms so background threads can advance.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
