/*
 * Robolectric tests that build MainActivity with setup() and then move the paused main looper's
 * clock to check when ads load, show, retry and hide. They see the code under test only through
 * static fields such as BannerAd's views, the views in the activity's windows, the WebView's last
 * loaded URL and log lines captured by ShadowLog, counted by tag and message prefix. Tests that
 * change JuHeParams switches set them before start(), and page messages go straight into
 * DealJsMsg.js_msg instead of through the WebView.
 */
package com.google.toponsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.google.utils.JuHeParams;
import com.google.weldavia.DealJsMsg;
import com.google.weldavia.WeldaViaAPi;
import com.weldavia.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The ads and analytics of the game screen, started as MainActivity starts them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** When the game screen was created; setup() itself moves the clock on by a few frames. */
    private static long created;

    private static ActivityController<MainActivity> start() {
        // Taken before setup(), so at() offsets count the frames setup() itself runs.
        created = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock on by ms and runs every task that falls due
        // on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper on to ms after the game screen was created. */
    private static void at(long ms) {
        // For example, if setup() left the clock 50 ms past created, at(3100) idles for 3050 ms.
        idle(created + ms - SystemClock.uptimeMillis());
    }

    private static void page(String msg) {
        new DealJsMsg().js_msg(msg);
    }

    private static long logs(String tag, String prefix) {
        // Counts the captured lines for the tag whose message starts with prefix; events() ends
        // its prefix with a space so that a key X does not also count a key X_2.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    /** How many times the analytics recorded the event. */
    private static long events(String key) {
        return logs("MobclickAgent", "onEvent " + key + " ");
    }

    /** The native ad view on the game screen, or null. */
    private static ATNativeAdView nativeAd(MainActivity a) {
        // Looks only at the decor view's direct children and returns the first native ad view
        // found.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ATNativeAdView) {
                return (ATNativeAdView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The banner's window, added to the activity's window manager 3 s after the start. */
    private static WindowManager.LayoutParams bannerWindow(MainActivity a) {
        at(3100);
        // The banner container must belong to this activity and sit in its window manager's view
        // list, not in the activity's layout.
        assertSame(a, BannerAd.mAdContainer.getContext());
        assertTrue(((ShadowWindowManagerImpl) shadowOf(a.getWindowManager())).getViews().contains(BannerAd.mAdContainer));
        return (WindowManager.LayoutParams) BannerAd.mAdContainer.getLayoutParams();
    }

    @Test
    public void bannerWindowIsAddedAndTheBannerLoaded() {
        MainActivity a = start().get();
        WindowManager.LayoutParams p = bannerWindow(a);
        float dp = a.getResources().getDisplayMetrics().density;
        // The window is 300 by 60 dp in pixels; at density 2 that is 600 by 120.
        assertEquals(Math.round(300 * dp), p.width);
        assertEquals(Math.round(60 * dp), p.height);
        // No banner content at 3.1 s; by 4.1 s the container is visible and holds the loaded
        // banner's text view.
        assertEquals(0, BannerAd.mBannerView.getChildCount());
        at(4100);
        assertEquals(View.VISIBLE, BannerAd.mAdContainer.getVisibility());
        assertEquals("Banner placeholder_banner_id", ((TextView) BannerAd.mBannerView.getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerAtBottomWhenBannerInTopIs0ElseAtTop() {
        // Each start() builds a new screen and measures from its own start, so both placements are
        // checked in one test.
        JuHeParams.BANNER_IN_TOP = "0";
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bannerWindow(start().get()).gravity);
        JuHeParams.BANNER_IN_TOP = "1";
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, bannerWindow(start().get()).gravity);
    }

    @Test
    public void interstitialOnResumeHidesTheBannerUntilClosed() {
        JuHeParams.NEED_RESUME_INTER = "1";
        ActivityController<MainActivity> c = start();
        at(5000);
        assertEquals(View.VISIBLE, BannerAd.mAdContainer.getVisibility());
        // setup() already resumed once, so with resume interstitials on, this second resume makes
        // two shows in all.
        c.pause().resume();
        idle(2000);
        assertEquals(2, events("EVENT_INTERSTITIAL_AD_SHOW"));
        // The banner is hidden while the interstitial is up and visible again 2 s later.
        assertEquals(View.GONE, BannerAd.mAdContainer.getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, BannerAd.mAdContainer.getVisibility());
    }

    @Test
    public void fullScreenVideoShowsEveryFixedTime() {
        // A 5000 ms period: the checks at 4900, 5100 and 10100 bracket the first two shows by 100
        // ms.
        JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME = "5000";
        start();
        at(4900);
        assertEquals(0, events("EVENT_FULL_VIDEO_SHOW"));
        at(5100);
        assertEquals(1, events("EVENT_FULL_VIDEO_SHOW"));
        at(10100);
        assertEquals(2, events("EVENT_FULL_VIDEO_SHOW"));
    }

    @Test
    public void randomFromThePageShowsAnInterstitial() {
        // Resume interstitials are off, so only the page's request can add a show.
        JuHeParams.NEED_RESUME_INTER = "0";
        start();
        page("#random");
        // The show is expected between 400 and 600 ms after the message, not at once.
        idle(400);
        assertEquals(0, events("EVENT_INTERSTITIAL_AD_SHOW"));
        idle(200);
        assertEquals(1, events("EVENT_INTERSTITIAL_AD_SHOW"));
    }

    @Test
    public void rewardFromThePageReachesThePage() {
        start();
        page("#give_skin");
        idle(400);
        // The reward reaches the page as the give_reward() call RewardUtils loads, again between
        // 400 and 600 ms after the message.
        assertNotEquals("javascript:give_reward()", shadowOf(WeldaViaAPi.webView).getLastLoadedUrl());
        idle(200);
        assertEquals("javascript:give_reward()", shadowOf(WeldaViaAPi.webView).getLastLoadedUrl());
    }

    @Test
    public void analyticsStartFromUmengPropertiesFollowTheScreenAndRecordPageEvents() {
        ActivityController<MainActivity> c = start();
        // The init line carries the app key and a channel made of default_ and the package name.
        assertEquals(1, logs("UMConfigure", "init appKey=placeholder_umeng_app_key channel=default_com.weldavia.main"));
        assertEquals(1, logs("MobclickAgent", "onResume"));
        // The page message is recorded unchanged as the event key.
        page("jinrupifujiemian");
        assertEquals(1, events("jinrupifujiemian"));
        c.pause();
        assertEquals(1, logs("MobclickAgent", "onPause"));
    }

    /** Sends '#random' twice: the first interstitial is still showing, so none is ready. */
    private static ATNativeAdView nativeFallback(MainActivity a) {
        // The first message comes 1 s after the screen is up; the second comes 600 ms later, once
        // the first show is due.
        idle(1000);
        page("#random");
        idle(600);
        page("#random");
        idle(1000);
        return nativeAd(a);
    }

    @Test
    public void noInterstitialReadyShowsANativeAdThatItsCloseButtonRemoves() {
        JuHeParams.NEED_RESUME_INTER = "0";
        assertNotNull(nativeFallback(start().get()));
        MainActivity a = start().get(); // the game screen opened again, the first still up
        ATNativeAdView ad = nativeFallback(a);
        assertNotNull(ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The counts cover both screens: one interstitial and one native show each.
        assertEquals(2, events("EVENT_INTERSTITIAL_AD_SHOW"));
        assertEquals(2, events("EVENT_NATIVE_INTER_AD_SHOW"));
        idle(3000);
        // The close button is expected as the ad view's last child, there 3 s after the native ad
        // showed.
        View close = ad.getChildAt(ad.getChildCount() - 1);
        assertTrue(close instanceof ImageView);
        // A click takes the whole native ad view out of the decor view.
        close.performClick();
        assertNull(nativeAd(a));
    }

    @Test
    public void placementId0TurnsInterstitialAndNativeOff() {
        JuHeParams.NEED_RESUME_INTER = "0";
        // An id of "0" switches a placement off, unlike the empty ids of
        // failedLoadsAreRetriedAfter10s, which load and fail.
        JuHeParams.INTERSTITIAL_ID = "0";
        JuHeParams.NATIVE_INTER_ID = "0";
        assertNull(nativeFallback(start().get()));
        assertEquals(0, events("EVENT_INTERSTITIAL_AD_SHOW"));
    }

    @Test
    public void failedLoadsAreRetriedAfter10s() {
        JuHeParams.BANNER_ID = "";
        JuHeParams.INTERSTITIAL_ID = "";
        JuHeParams.NATIVE_INTER_ID = "";
        start();
        at(9900); // failed at 0; the banner at 4000, its first load
        assertEquals(1, logs("BannerAd_JUHE", "onBannerFailed"));
        assertEquals(1, logs("InterstitialAdActivity_juhe", "onInterstitialAdLoadFail"));
        assertEquals(1, logs("NativeInterAdActivity_juhe", "onNativeAdLoadFail"));
        // Interstitial and native retry 10 s after their failure at 0, so both count 2 by 10.1 s.
        at(10100);
        assertEquals(2, logs("InterstitialAdActivity_juhe", "onInterstitialAdLoadFail"));
        assertEquals(2, logs("NativeInterAdActivity_juhe", "onNativeAdLoadFail"));
        // The banner first loads at 4 s, so its retry falls at 14 s, between these two checks.
        at(13900);
        assertEquals(1, logs("BannerAd_JUHE", "onBannerFailed"));
        at(14100);
        assertEquals(2, logs("BannerAd_JUHE", "onBannerFailed"));
    }
}
