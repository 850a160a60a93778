/*
 * Tests the config pipeline. ConfigDownloadTask turns text into maps and fetches single files.
 * ConfigDataManager downloads asynchronously, reports to a ConfigDataListener, and stores the
 * entries in shared preferences under the name it was given. The Listener records each callback as
 * a string, so tests can assert both which callbacks ran and in what order. The network cases use
 * a configured host, a loopback port with nothing listening, and an in-process HttpServer.
 */
package com.mobile.bizo.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mobile.bizo.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigDataManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what the manager reports. */
    private static final class Listener implements ConfigDataManager.ConfigDataListener {
        /**
         * One string per callback, in call order; the count in each string is the size of the list
         * passed in.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public List onConfigEntriesObtained(ConfigDataManager manager, List entries) {
            events.add("obtained " + entries.size());
            return entries;
        }

        @Override
        public void onConfigEntriesPersisted(ConfigDataManager manager, List entries) {
            events.add("persisted " + entries.size());
        }

        @Override
        public void onConfigDownloadingFailed(ConfigDataManager manager) {
            events.add("failed");
        }
    }

    @Test
    public void parsesBlankLineSeparatedEntriesOfLowerCasedKeys() {
        ConfigDownloadTask task = new ConfigDownloadTask(context, new String[0], noOp());
        // Traced: the leading BOM is dropped and "Banner" becomes "banner". "Link=a=b" splits at
        // the first '=', giving the value "a=b". The line without '=' is ignored. The empty line
        // and the spaces-only line each close an entry. That yields three maps.
        List entries = task.parseConfigString("\uFEFFBanner=u\nLink=a=b\nno separator\n\nbanner=v\n   \nlink=y\n");
        assertEquals(List.of(Map.of("banner", "u", "link", "a=b"), Map.of("banner", "v"), Map.of("link", "y")), entries);
    }

    @Test
    public void downloadsTheConfigAndItsFilesAndStoresThem() throws Exception {
        File dir = new File(context.getFilesDir(), "test_banners");
        ConfigDataManager manager = new ConfigDataManager(context,
                new String[]{"https://" + AppLibraryApp.HOMECLOUD_IP + "/zmasowany/more_apps/config.txt"}, "test_config");
        // Entries with a "banner" key have their file downloaded into dir. The stored entry then
        // carries a banner_filepath, which is read below.
        manager.getAdditionalDownloadConfigurations().add(new ConfigDataManager.AdditionalDataDownloadConfiguration("banner", dir, true));
        Listener listener = new Listener();

        manager.downloadConfigurationAsync(listener);
        // Checked right after the call, so the in-progress flag must already be set when
        // downloadConfigurationAsync returns.
        assertTrue(manager.isDownloadInProgress());
        Wait.until(() -> !manager.isDownloadInProgress());

        // "obtained" comes before "persisted", and both saw the same two entries.
        assertEquals(List.of("obtained 2", "persisted 2"), listener.events);
        List<Map> stored = manager.fromSharedPreferences();
        assertEquals(2, stored.size());
        assertEquals("com.mobile.bizo.videofilters", stored.get(0).get("package"));
        File banner = new File((String) stored.get(0).get("banner_filepath"));
        try (InputStream served = getClass().getResourceAsStream("/server/zmasowany/more_apps/videofilters.png")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(banner.toPath()));
        }
    }

    @Test
    public void aFailedDownloadIsReportedAndKeepsWhatWasStored() {
        // Seeds the preferences in the layout the manager reads back: the key "ID=0_link" comes
        // out as entry 0 with key "link".
        context.getSharedPreferences("test_failed", Context.MODE_PRIVATE).edit().putString("ID=0_link", "kept").commit();
        // Nothing listens on loopback port 1, so the connection fails.
        ConfigDataManager manager = new ConfigDataManager(context, new String[]{"http://127.0.0.1:1/config.txt"}, "test_failed");
        Listener listener = new Listener();

        manager.downloadConfigurationAsync(listener);
        Wait.until(() -> !manager.isDownloadInProgress());

        // Only the failure is reported. Nothing is obtained or persisted, and the seeded entry
        // survives.
        assertEquals(List.of("failed"), listener.events);
        assertFalse(manager.isDownloadInProgress());
        assertEquals("kept", ((Map) manager.fromSharedPreferences().get(0)).get("link"));
    }

    @Test
    public void aFileIsFetchedOverTheConnectionItsListenerChecked() throws Exception {
        List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // The declared length of 3 matches the three bytes written, which is what the listener
            // checks.
            exchange.sendResponseHeaders(200, 3);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[]{1, 2, 3});
            }
        });
        server.start();
        try {
            File file = new File(context.getFilesDir(), "one.bin");
            ConfigDownloadTask task = new ConfigDownloadTask(context, new String[0], noOp());
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/one.bin";
            // The lambda sees the open connection and accepts it only when the reported content
            // length is 3; downloadFile is then expected to return true.
            assertTrue(task.downloadFile(address, file, (t, connection) -> connection.getContentLength() == 3));
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
            // Exactly one request reached the server for this file.
            assertEquals(List.of("/one.bin"), requests);
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * A listener that does nothing, for tasks whose methods are called directly; its
     * onConfigDownloaded returns false.
     */
    private static ConfigDownloadTask.ConfigDownloadListener noOp() {
        return new ConfigDownloadTask.ConfigDownloadListener() {
            @Override
            public void onEntriesDownloaded(ConfigDownloadTask task, List entries) {
            }

            @Override
            public void onConfigDownloadingFailed(ConfigDownloadTask task) {
            }

            @Override
            public boolean onConfigDownloaded(ConfigDownloadTask task, String content) {
                return false;
            }

            @Override
            public void onFinished(ConfigDownloadTask task) {
            }
        };
    }
}
