/*
 * Robolectric tests of the game screen: MainActivity with its WebView and cover image, the page
 * bridge DealJsMsg, and BMHWebViewClient. Most tests store consent through startGameScreen, then
 * call the page's callbacks and bridge methods by hand and run the main looper with idle so that
 * posted work takes effect. Reported events are checked as substrings of the log text captured by
 * ShadowLog under one tag, and state set up by the activity is read back through static fields
 * such as WeldaViaAPi.webView and BMHWebViewClient.event_name.
 */
package com.google.weldavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import com.weldavia.main.MainActivity;

import gamelib.protocal.SharedInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Requests for this address with an added query still get the packaged HTML page, as the
     * interception test checks.
     */
    private static final String PAGE = "http://203.0.113.1/game/weldaVia/view/index.html";

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; idle(0)
     * runs only work posted without a delay.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Consent is stored before the activity is built, so MainActivity skips the consent dialog
     * that gameScreenAsksConsentWhereNoneIsStored expects.
     */
    private static MainActivity startGameScreen() {
        SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Child 0 of this root is the WebView and child 1 is the cover image while it is up.
     */
    private static ViewGroup content(MainActivity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * The captured log entries are joined by List.toString into one string, so callers can only
     * test for substrings and count them.
     */
    private static String events() {
        return ShadowLog.getLogsForTag("MobclickAgent").toString();
    }

    /**
     * Split with limit -1 keeps trailing empty pieces, so n matches always give n + 1 pieces; for
     * example "aXbX" split on "X" gives "a", "b", "" and the count is 2. The part is read as a
     * regular expression.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    public void gameScreenShowsPageUnderCoverUntilItHasLoaded() {
        MainActivity activity = startGameScreen();
        WebView webView = WeldaViaAPi.webView;
        assertSame(webView, content(activity).getChildAt(0));
        assertTrue(content(activity).getChildAt(1) instanceof ImageView);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("shixintest") instanceof DealJsMsg);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The page-finished callback is invoked by hand so the client's follow-up work runs; after
        // idle(0) the cover is gone and one child remains.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        idle(0);
        assertEquals(1, content(activity).getChildCount());
        // Removing the cover a second time must leave the WebView as the only child instead of
        // taking it away.
        ProtocalActivity.remove_splash_img();
        idle(0);
        assertSame(webView, content(activity).getChildAt(0));
        // Finishing the page also loads a javascript: URL that calls the bridge's getUserKey with
        // the 'AEVT' key.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("window.shixintest.getUserKey('AEVT'"));
    }

    @Test
    public void firstMessageFromThePageRemovesTheCover() throws InterruptedException {
        MainActivity activity = startGameScreen();
        // The bridge is called from another thread; the removal it triggers is posted to the main
        // looper, so two children remain until idle(0). The join makes sure the call has returned
        // before the count is checked.
        Thread bridge = new Thread(() -> new DealJsMsg().js_msg("jinruyouxi"));
        bridge.start();
        bridge.join();
        assertEquals(2, content(activity).getChildCount());
        idle(0);
        assertEquals(1, content(activity).getChildCount());
        assertTrue(events().contains("onEvent jinruyouxi normal"));
    }

    @Test
    public void gameScreenAsksConsentWhereNoneIsStored() {
        // No consent is stored here, so the screen shows its dialog; in this dialog the negative
        // button is the one that stores consent.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).getIsAgreeProtocol());
    }

    @Test
    public void messagesReachTheirAdsAndAreReported() {
        startGameScreen();
        WebView webView = WeldaViaAPi.webView;
        // Runs tasks posted with delays of up to 1.5 s before the page is marked finished.
        idle(1500);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        DealJsMsg bridge = new DealJsMsg();

        bridge.js_msg("#random");
        bridge.js_msg("#again");
        idle(600);
        assertTrue(events().contains("onEvent EVENT_INTERSTITIAL_AD_SHOW normal"));
        assertTrue(events().contains("onEvent EVENT_FULL_VIDEO_SHOW normal"));
        // The stored event name drops the leading '#': "#again" becomes "again".
        assertEquals("again", BMHWebViewClient.event_name);

        // No reward call is made until "#give_skin" arrives; the client then loads
        // javascript:give_reward().
        assertFalse(shadowOf(webView).getLastLoadedUrl().contains("give_reward"));
        bridge.js_msg("#give_skin");
        idle(600);
        assertEquals("javascript:give_reward()", shadowOf(webView).getLastLoadedUrl());
        // Each message is also reported under its own name, '#' included.
        assertTrue(events().contains("onEvent #random normal"));
        assertTrue(events().contains("onEvent #again normal"));
        assertTrue(events().contains("onEvent #give_skin normal"));
    }

    @Test
    public void enteringScreensIsReportedOnceOnly() {
        startGameScreen();
        DealJsMsg bridge = new DealJsMsg();
        bridge.js_msg("jinrupifujiemian");
        bridge.js_msg("jinrupifujiemian");
        bridge.js_msg("jinruzizhuanjiemian");
        bridge.js_msg("jinruzizhuanjiemian");
        bridge.js_msg("#unknown");
        // The two screen-entry messages are each sent twice but reported once, while an unknown
        // message is still reported.
        assertEquals(1, count(events(), "onEvent jinrupifujiemian normal"));
        assertEquals(1, count(events(), "onEvent jinruzizhuanjiemian normal"));
        assertTrue(events().contains("onEvent #unknown normal"));
    }

    @Test
    public void pageStorageIsKeptAndReadBack() {
        startGameScreen();
        new DealJsMsg().getUserKey("times", "3");
        assertEquals("3", WeldaViaAPi.getLocalStorageUserKey("times"));
        // A key that was never stored reads back as an empty string, not null.
        assertEquals("", WeldaViaAPi.getLocalStorageUserKey("ACHV"));
    }

    @Test
    public void clientServesPageAssetsAndLeavesOtherAddresses() throws IOException {
        MainActivity activity = startGameScreen();
        BMHWebViewClient client = new BMHWebViewClient(activity);
        WebView webView = WeldaViaAPi.webView;

        // A query on the page address still yields the packaged page, whose HTML calls the
        // bridge's js_msg.
        WebResourceResponse page = client.shouldInterceptRequest(webView, PAGE + "?v=2");
        assertEquals("text/html", page.getMimeType());
        assertTrue(read(page.getData()).contains("window.shixintest.js_msg"));

        // Another host, a file type the client does not serve, and an asset that does not exist
        // all give null, leaving the WebView to fetch them itself.
        assertNull(client.shouldInterceptRequest(webView, "https://example.com/index.html"));
        assertNull(client.shouldInterceptRequest(webView, "http://203.0.113.1/game/weldaVia/view/data.bin"));
        assertNull(client.shouldInterceptRequest(webView, "http://203.0.113.1/game/weldaVia/view/missing.png"));
    }

    /**
     * Drains the whole stream into memory and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }
}
