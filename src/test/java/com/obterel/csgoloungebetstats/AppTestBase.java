/*
 * Base for the Robolectric tests. Before each test it makes a fresh temporary data folder, starts
 * StubServer on it, and sets the JVM's HTTP proxy to that server, so the app's HTTP requests are
 * answered from files the test writes with put. It clears static state both before and after each
 * test, so no test sees data left by another. waitFor pumps the main looper while the app's
 * background work finishes, and writeObject lets tests plant serialized files in the app's
 * storage.
 */
package com.obterel.csgoloungebetstats;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server stand-in on a free port with a data folder of the test's own, points the
 * JVM's proxy at it, and clears the app's singletons between tests.
 */
public abstract class AppTestBase {

    protected File data;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("stubdata").toFile();
        // Port 0 lets the server choose a free port; getPort reports the one it chose.
        server = new StubServer(0, data, "YOUR_HMAC_KEY");
        // Only the http.* proxy properties are set, so the server handles plain http requests.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The empty list exempts no host from the proxy, so requests to any host name go to the
        // server.
        System.setProperty("http.nonProxyHosts", "");
        // Run on start as well as stop, so a test also starts clean after a test that failed
        // before its own stopServer.
        reset();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        reset();
    }

    /**
     * Setting the singletons to null makes the next getInstance build a new object that reads the
     * files again. The flags and the list position go back to the values a fresh app run would
     * have.
     */
    private static void reset() throws Exception {
        setStatic(utils.BetDataStore.class, "instance", null);
        setStatic(utils.MapDatabase.class, "instance", null);
        setStatic(utils.AlarmStore.class, "instance", null);
        utils.UpdateService.updated = false;
        utils.DataUpdater.updating = false;
        MainActivity.currentPosition = 1;
    }

    /**
     * Writes a static field even when it is private. The null receiver is what Field.set takes for
     * a static field.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void put(String path, String text) throws IOException {
        put(path, text.getBytes("UTF-8"));
    }

    protected void put(String path, byte[] bytes) throws IOException {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /**
     * Serializes one object the way the app's stored files are read back. Try-with-resources
     * closes the stream, so the file is complete before the app opens it.
     */
    static void writeObject(File file, Object object) throws IOException {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        }
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 15 seconds from the first call.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs the callbacks already posted to the main thread, such as the results of
            // background tasks, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The pause lets worker threads make progress between checks.
            Thread.sleep(20);
        }
        // Checks one last time, so a condition that became true at the deadline passes, and any
        // other outcome fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
