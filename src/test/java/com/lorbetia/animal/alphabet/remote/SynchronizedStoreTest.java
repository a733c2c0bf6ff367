/*
 * Tests SynchronizedStore against a loopback HTTP server on a free port. The server answers from
 * an in-memory map of paths to bodies and counts the requests for each path. Each served file's
 * body is the text of its own relative path, and entry lists that file with the CRC-32 of the same
 * text, so a listed file matches what is served unless a test replaces the body. synchronize turns
 * the listener callbacks into a future and waits up to 20 seconds for "finished" or "failed:
 * <message>".
 */
package com.lorbetia.animal.alphabet.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

public class SynchronizedStoreTest {
    private final Map<String, byte[]> served = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<String, AtomicInteger>();
    private HttpServer server;
    private File local;
    private volatile boolean goDownAfterTheList;

    @Before
    public void startServer() throws Exception {
        // No application runs in this test, so a net backend is installed only when none is
        // present, keeping any that an earlier test in the JVM set up.
        if (Gdx.net == null) Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration());
        // Port 0 lets the system pick a free port; store() reads the chosen port back from the
        // server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            byte[] body = served.get(path);
            // The body length is sent up front, so the response has a fixed length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        local = Files.createTempDirectory("store").toFile();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String list, String... files) {
        // E.g. serve(entry("a", "one.bin"), "a/one.bin") serves /libs/filelist.json and
        // /libs/a/one.bin, whose body is "a/one.bin".
        served.put("/libs/filelist.json", ("{files: [" + list + "]}").getBytes(StandardCharsets.UTF_8));
        for (String file : files) {
            served.put("/libs/" + file, file.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String entry(String folder, String filename) {
        CRC32 crc = new CRC32();
        // The checksum covers "folder/filename", which is exactly the body serve writes for that
        // file.
        crc.update((folder + "/" + filename).getBytes(StandardCharsets.UTF_8));
        return "{folder: \"" + folder + "\", filename: \"" + filename + "\", checksum: " + crc.getValue() + "}";
    }

    private String synchronize(SynchronizedStore store) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<String>();
        store.synchronize(new OperationListener() {
            public void filelistObtained(FileList list) {
                // Stopping the server once the list has arrived makes every later file request
                // fail at the network level.
                if (goDownAfterTheList) server.stop(0);
            }

            public void progress(int progress) {
            }

            public void finished(String message) {
                result.complete("finished");
            }

            public void failed(String message) {
                result.complete("failed: " + message);
            }
        });
        // If neither callback comes within 20 seconds, get throws and the test fails.
        return result.get(20, TimeUnit.SECONDS);
    }

    private SynchronizedStore store() {
        // Each call builds a fresh store over the same temp folder, so a second synchronize sees
        // the files the first one wrote.
        return new SynchronizedStore(local.getPath(), "http://127.0.0.1:" + server.getAddress().getPort() + "/libs");
    }

    @Test
    public void downloadsTheListedFilesAndFetchesAgainOnlyWhatChanged() throws Exception {
        serve(entry("a", "one.bin") + ", " + entry("b", "two.bin"), "a/one.bin", "b/two.bin");
        SynchronizedStore store = store();
        assertEquals("finished", synchronize(store));
        assertEquals("a/one.bin", new String(Files.readAllBytes(new File(local, "a/one.bin").toPath()), StandardCharsets.UTF_8));
        assertTrue(store.isSynchronized(store.getFiles()));

        // Only b's bytes on disk change, so the next run fetches b a second time (2 requests) and
        // leaves a at one request.
        Files.write(new File(local, "b/two.bin").toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        assertFalse(store.isSynchronized(store.getFiles()));
        assertEquals("finished", synchronize(store()));
        assertEquals(1, requests.get("/libs/a/one.bin").get());
        assertEquals(2, requests.get("/libs/b/two.bin").get());
        // The check runs against the served list parsed anew, not against the store's own list.
        assertTrue(store.isSynchronized(FileList.fromJson(new String(served.get("/libs/filelist.json"), StandardCharsets.UTF_8))));
    }

    @Test
    public void aFileThatKeepsFailingIsTriedAgainUntilTheTenthFailureIsReported() throws Exception {
        serve(entry("a", "one.bin"), "a/one.bin");
        goDownAfterTheList = true;
        assertEquals("failed: too much failes", synchronize(store()));
    }

    @Test
    public void aFileThatKeepsComingWithOtherBytesThanListedIsReportedAtTheTenthTry() throws Exception {
        serve(entry("a", "one.bin"), "a/one.bin");
        served.put("/libs/a/one.bin", "other bytes".getBytes(StandardCharsets.UTF_8));
        assertEquals("failed: too much failes", synchronize(store()));
        // The served bytes never match the checksum of "a/one.bin", so every try fails and exactly
        // ten requests are made.
        assertEquals(10, requests.get("/libs/a/one.bin").get());
    }

    @Test
    public void aPathOutsideTheLocalFolderIsRefused() throws Exception {
        serve(entry("..", "outside.bin"), "../outside.bin");
        assertEquals("failed: too much failes", synchronize(store()));
        // With ".." as the folder, the listed path would lead to the temp folder's parent; the run
        // must fail, and nothing may be written there.
        assertFalse(new File(local.getParentFile(), "outside.bin").exists());
    }
}
