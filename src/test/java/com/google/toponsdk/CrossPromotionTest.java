/*
 * Each test shapes the promotion server through two maps: files, the bodies served by path, and
 * hits, the requests received by path, so it can set the config and then check what was fetched.
 * start() publishes the config at /config, switches on the float or the grid in JuHeParams, clears
 * CrossPromotion's static state and builds MainActivity, then alternates looper idling with real
 * sleeps, because the HTTP requests run on other threads while their results are handled on the
 * main looper. The tests then inspect window views, dialogs, the shadow DownloadManager and the
 * intents the activity started.
 */
package com.google.toponsdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.utils.JuHeParams;
import com.google.utils.ShowMoreAppGridView;
import com.google.utils.VolleyUtils;
import com.google.utils.download.DownloadService;
import com.sun.net.httpserver.HttpServer;
import com.weldavia.main.MainActivity;
import com.weldavia.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cross-promotion float, the more-games grid and the APK download, started as the game
 * screen starts them, against a promotion server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
    /**
     * The same fixed bytes are served for every material file and written to disk by
     * materialOnDiskNotFetchedAgain.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8AARAxg8j8AG/ID/fPnS7EAAAAASUVORK5CYII=");

    private HttpServer server;
    private String base;
    /**
     * Concurrent maps, since the server's handler thread writes hits and reads files while the
     * test thread does the opposite.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port; base is built from the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // No Content-Length (chunked): VolleyUtils takes a file of the served length as unchanged and
        // then fetches a fixed outside address instead, which the grid's second config fetch would do.
        server.createContext("/", ex -> {
            // Only the path is used, so a query string does not change the file served.
            String path = ex.getRequestURI().getPath();
            // Every request counts, including those answered 404.
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            byte[] body = files.get(path);
            // Length 0 means a chunked body of any size, and -1 means no body at all, used for the
            // 404.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : 0);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Config entries put this base into their apkUrl and matUrl, so every fetch comes back to
        // this server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // The request queue is static: stop it with this test's server.
        if (VolleyUtils.m_queue != null) VolleyUtils.m_queue.stop();
        // Cleared so no later test finds the stopped queue.
        VolleyUtils.m_queue = null;
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void floatShowsImgPromotion() throws Exception {
        start(false, entry("Sky Jump", 1, "com.sky.jump", "sky.png", "img"));
        View f = floatView();
        assertNotNull("float not shown", f);
        // game_describe shows shotDesc, which entry() builds as the name plus " game".
        assertEquals("Sky Jump", ((TextView) f.findViewById(R.id.game_name)).getText().toString());
        assertEquals("Sky Jump game", ((TextView) f.findViewById(R.id.game_describe)).getText().toString());
        // The material is expected as the first child of ad_content, with a drawable loaded from
        // the served bytes.
        ImageView img = (ImageView) ((ViewGroup) f.findViewById(R.id.ad_content)).getChildAt(0);
        assertNotNull("material not drawn", img.getDrawable());
    }

    @Test
    public void gridListsApps() throws Exception {
        Activity a = start(true, entry("Sky Jump", 1, "com.sky.jump", "sky.png", "img"),
                entry("Moon Walk", 1, "com.moon.walk", "moon.png", "img"));
        GridView grid = showGrid(a);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Child 1 of each grid cell holds the game's name; a set is compared because cell
            // order is not checked.
            names.add(((TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(Set.of("Sky Jump", "Moon Walk"), names);
        // Materials are stored under the external files folder ad_res by the last part of their
        // URL.
        assertTrue(new File(a.getExternalFilesDir("ad_res"), "moon.png").exists());
    }

    @Test
    public void clickAsksAndDownloadQueues() throws Exception {
        Activity a = start(false, entry("Sky Jump", 1, "com.sky.jump", "sky.png", "img"));
        // Clicking the float's root asks for confirmation in a dialog that names the game.
        floatView().findViewById(R.id.ad_root_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Sky Jump"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDownloadManager dm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
        // Exactly one download is queued for one confirmed click.
        assertEquals(1, dm.getRequestCount());
        // The id is stored under the last segment of apkUrl, here com.sky.jump.apk, as
        // DownloadService.startDownload keys it.
        DownloadManager.Request r = dm.getRequest(DownloadService.get_download_id_by_name("com.sky.jump.apk"));
        assertEquals(Uri.parse(base + "/apk/com.sky.jump.apk"), shadowOf(r).getUri());
        // The destination is the app's external Downloads folder, under that same name.
        assertEquals(Uri.fromFile(new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.sky.jump.apk")),
                shadowOf(r).getDestination());
    }

    @Test
    public void finishedDownloadInstalls() throws Exception {
        Activity a = start(true, entry("Sky Jump", 1, "com.sky.jump", "sky.png", "img"));
        GridView grid = showGrid(a);
        // Clicking the first cell and confirming queues the download as the float's click does.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager.Request r = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class))
                .getRequest(DownloadService.get_download_id_by_name("com.sky.jump.apk"));
        // Marks the download complete, so its progress works out as 3000 * 100 / 3000 = 100.
        shadowOf(r).setTotalSize(3000);
        shadowOf(r).setBytesSoFar(3000);
        while (shadowOf(a).getNextStartedActivity() != null) { } // drop earlier starts
        // A second click on a finished download is expected to open the installer rather than ask
        // again.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent install = shadowOf(a).getNextStartedActivity();
        assertNotNull("installer not opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI, as FileProvider builds, whose last segment is the APK's file name.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.sky.jump.apk", install.getData().getLastPathSegment());
        // The URI's authority must resolve to a provider declared in the app's manifest.
        assertNotNull("no provider serves the install URI",
                a.getPackageManager().resolveContentProvider(install.getData().getAuthority(), 0));
    }

    @Test
    public void entriesNotLiveOrInstalledLeftOut() throws Exception {
        // Installed under another channel code: com.sea.run both ways once "csj"/"dy" are stripped.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sea.runcsj";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        // Three entries: one live, one with status 0 and one already installed under another
        // channel code; only the first is expected to be kept.
        start(false, entry("Sky Jump", 1, "com.sky.jump", "sky.png", "img"),
                entry("Old Run", 0, "com.old.run", "old.png", "img"),
                entry("Sea Run", 1, "com.sea.rundy", "sea.png", "img"));
        Set<Object> names = new HashSet<>();
        // config_dic holds one HashMap per kept entry, read here by its name field.
        for (HashMap info : CrossPromotion.config_dic.values()) names.add(info.get("name"));
        assertEquals(Set.of("Sky Jump"), names);
        // Materials of dropped entries are never requested.
        assertNull(hits.get("/m/old.png"));
        assertNull(hits.get("/m/sea.png"));
    }

    @Test
    public void unknownMaterialTypeClosesFloat() throws Exception {
        // An unknown matType still keeps the entry and fetches its material once, but no float
        // stays open.
        start(false, entry("Sky Jump", 1, "com.sky.jump", "sky.swf", "swf"));
        assertEquals(1, CrossPromotion.config_dic.size());
        assertEquals(1, hits.get("/m/sky.swf").get());
        assertNull("float left open", floatView());
    }

    @Test
    public void materialOnDiskNotFetchedAgain() throws Exception {
        // Writes the material where CrossPromotion stores it, under ad_res in the external files
        // folder, before the screen starts.
        File res = RuntimeEnvironment.getApplication().getExternalFilesDir("ad_res");
        Files.write(new File(res, "sky.png").toPath(), PNG);
        start(false, entry("Sky Jump", 1, "com.sky.jump", "sky.png", "img"));
        assertNull(hits.get("/m/sky.png"));
        assertNotNull("float not shown", floatView());
    }

    @Test
    public void failedConfigFetchRetriedThenGivenUp() throws Exception {
        // With no entries /config is never put, so it answers 404; four requests in all are
        // expected before giving up.
        start(false);
        assertEquals(4, hits.get("/config").get());
        assertNull("float shown with no config", floatView());
    }

    private String entry(String name, int status, String pkg, String mat, String type) {
        // Registers the material's bytes under /m/ plus its file name.
        files.put("/m/" + mat, PNG);
        // For example entry("Sky Jump", 1, "com.sky.jump", "sky.png", "img") gives apkUrl
        // base/apk/com.sky.jump.apk, matUrl base/m/sky.png and shotDesc Sky Jump game; values are
        // not escaped, so they must hold no quotes.
        return String.format("{\"name\":\"%s\",\"status\":%d,\"pkgName\":\"%s\",\"apkUrl\":\"%s/apk/%s.apk\","
                        + "\"matUrl\":\"%s/m/%s\",\"matType\":\"%s\",\"shotDesc\":\"%s game\"}",
                name, status, pkg, base, pkg, base, mat, type, name);
    }

    /**
     * Starts the game screen with this config (none: the server answers 404) and the grid or the float switched on, waits until
     * CrossPromotion has its config and materials or has given up, runs past the show.
     */
    private Activity start(boolean grid, String... entries) throws Exception {
        // Entries are joined into a data array; with none, /config stays unset.
        if (entries.length > 0) files.put("/config", ("{\"data\":[" + String.join(",", entries) + "]}").getBytes(UTF_8));
        if (grid) {
            // Only the switch for this screen is set; the other keeps whatever value it had.
            JuHeParams.NEED_CROSS_PROMOTION_GRIDVIEW = "1";
        } else {
            JuHeParams.NEED_CROSS_PROMOTION = "1";
        }
        JuHeParams.CROSS_PROMOTION_CONFIG_URL = base + "/config";
        // Static state is cleared so a config from an earlier test is not taken as this one's.
        CrossPromotion.config_dic.clear();
        // has_get_config is read and reset through reflection; the loop below waits for it to turn
        // true.
        Field settled = CrossPromotion.class.getDeclaredField("has_get_config");
        settled.setAccessible(true);
        settled.setBoolean(null, false);
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A 60 s limit in real time, since the server and the requests run on real threads.
        long end = System.currentTimeMillis() + 60_000;
        while (!settled.getBoolean(null)) {
            assertTrue("config and materials not downloaded in time", System.currentTimeMillis() < end);
            // Each round runs due looper tasks over 100 ms of fake time, then sleeps 100 ms of
            // real time so the network threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Six seconds of fake looper time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return a;
    }

    /** The float: a window of its own holding the promotion's name. */
    private static View floatView() {
        // WindowManagerGlobal lists the root view of every window, including ones added through a
        // window manager rather than the activity's layout.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only a visible window counts, so a float that is hidden reads as not shown.
            if (v.getVisibility() == View.VISIBLE && v.findViewById(R.id.game_name) != null) return v;
        }
        return null;
    }

    private static GridView showGrid(Activity a) {
        ShowMoreAppGridView.show_ad();
        // 500 ms of fake time lets the posted show and layout run before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // gv_app is looked up in the activity's decor view, where show_ad is expected to attach
        // the grid.
        return (GridView) a.getWindow().getDecorView().findViewById(R.id.gv_app);
    }
}
