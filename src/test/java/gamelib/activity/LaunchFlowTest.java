/*
 * Robolectric tests of the launch path: application start-up reading its settings, the
 * health-notice launcher with its consent dialog, the splash screen, the policy pages, and the
 * consent and asset helpers. Tests walk the flow by building each activity with the intent the
 * previous one started, clicking dialog views and advancing the main looper with idle; started
 * activities are popped from the starter's shadow. Static settings in JuHeParams, InternetUtils
 * and GameConfig persist across tests, so tests that rely on them reset them first or restore them
 * in finally blocks. Initialisation and reported events are checked through log text under fixed
 * tags.
 */
package gamelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.toponsdk.JuHeApplication;
import com.google.toponsdk.SplashAdActivity;
import com.google.utils.InternetUtils;
import com.google.utils.JuHeParams;
import com.weldavia.main.MainActivity;
import com.weldavia.main.R;

import gamelib.GameConfig;
import gamelib.api.Channel;
import gamelib.protocal.ProtocalActivity;
import gamelib.protocal.ProtocalApi;
import gamelib.protocal.SharedInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * Advances the paused main looper by millis and runs every task due by then.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the stored consent flag of the running application.
     */
    private static boolean agreed() {
        return SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).getIsAgreeProtocol();
    }

    /**
     * Pops the next started intent from the shadow's queue, so each call consumes one; it throws
     * NullPointerException if nothing was started.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the splash screen from the intent to its end; the 10 s wait lets the next test show it again. */
    private static String runSplash(Intent intent) {
        // The splash is built with the given intent, so it sees exactly what the launcher passed
        // on.
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        idle(10000);
        // The splash must finish itself once it hands off to the next screen.
        assertTrue(splash.isFinishing());
        return startedClass(splash);
    }

    /**
     * Returns the notice layout: child 0 is the image and child 1 the text.
     */
    private static ViewGroup healthNotice() {
        Activity launcher = Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        return (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void appStartReadsSettingsAndRunsCityCheck() {
        // The fields are cleared and the city flag reset before onCreate is called again, so the
        // assertions prove this call set them and not the application start Robolectric already
        // ran.
        JuHeParams.BANNER_ID = "";
        JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME = "";
        JuHeParams.CROSS_PROMOTION_CONFIG_URL = "";
        InternetUtils.has_check_city = false;

        ((JuHeApplication) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals("placeholder_banner_id", JuHeParams.BANNER_ID);
        assertEquals("60000", JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME);
        assertEquals("https://promo.example/api/v1/apk/list", JuHeParams.CROSS_PROMOTION_CONFIG_URL);
        assertEquals(180, JuHeParams.CROSS_PROMOTION_POS_Y);
        assertTrue(InternetUtils.has_check_city);
    }

    @Test
    public void firstRunAsksConsentThenGoesToSplashAndGameScreen() {
        // The controller is kept so the launcher can be taken through pause, stop and destroy
        // after it hands off.
        ActivityController<HealthGameAnnouncementActivity> controller =
                Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup();
        HealthGameAnnouncementActivity launcher = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Clicking OK closes the dialog at once; the stored consent and SDK start-up are checked
        // one second later.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        idle(1000);
        assertTrue(agreed());
        // Start-up is seen only through log lines under each SDK's tag.
        assertTrue(ShadowLog.getLogsForTag("ATSDK").toString().contains("appId=placeholder_app_id"));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("MANUAL"));

        // Five more seconds let the launcher start the splash screen and finish itself.
        idle(5000);
        Intent splash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        controller.pause().stop().destroy();

        // With consent stored, the splash reports its ad event before passing on to MainActivity.
        assertEquals(MainActivity.class.getName(), runSplash(splash));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("EVENT_SPLASH_AD_SHOW"));
    }

    @Test
    public void laterRunSkipsTheDialog() {
        SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(true);
        HealthGameAnnouncementActivity launcher =
                Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
        // With consent already stored no dialog is shown, and after 5 s the splash starts as on
        // first run.
        assertNull(ShadowDialog.getLatestDialog());
        idle(5000);
        assertEquals(SplashAdActivity.class.getName(), startedClass(launcher));
    }

    @Test
    public void declineEndsTheApp() {
        Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission check so the rest of the code runs unhindered, but
        // turns System.exit into a SecurityException carrying the exit status, so the test process
        // survives and can read that status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.btn_cancel).performClick();
            // Reached only if the cancel click returned without calling System.exit.
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is put back even if an assertion fails, so later tests run
            // without this hook.
            System.setSecurityManager(previous);
        }
        // Declining must not store consent.
        assertFalse(agreed());
    }

    @Test
    public void healthNoticeShowsImageCopyrightAndDeveloperInfo() {
        ViewGroup layout = healthNotice();
        BitmapDrawable image = (BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable();
        // The default configuration is portrait, so the notice image is taller than it is wide.
        assertTrue(image.getBitmap().getHeight() > image.getBitmap().getWidth());
        assertTrue(((TextView) layout.getChildAt(1)).getText().toString().startsWith("健康游戏忠告\n"));
        assertEquals("WeldaVia Studio\n", GameConfig.us_name);
        // Each developer field ends in a newline.
        assertEquals("support@weldavia.example\n", GameConfig.us_email);
        assertEquals("10000\n", GameConfig.us_qq);
    }

    @Test
    @Config(qualifiers = "land")
    public void healthNoticeInLandscapeShowsTheLandscapeImage() {
        BitmapDrawable image = (BitmapDrawable) ((ImageView) healthNotice().getChildAt(0)).getDrawable();
        assertTrue(image.getBitmap().getWidth() > image.getBitmap().getHeight());
    }

    @Test
    public void dialogLinksOpenPolicyPagesWithDeveloperInfo() {
        // A non-default channel is set for this test only and put back in the finally block, since
        // the field is static.
        GameConfig.channel = Channel.Huawei;
        try {
            HealthGameAnnouncementActivity launcher =
                    Robolectric.buildActivity(HealthGameAnnouncementActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();

            // The first link starts ProtocalActivity; its text must hold the developer name, email
            // and number and no '{' at all.
            dialog.findViewById(R.id.permissions_1).performClick();
            ProtocalActivity privacy = Robolectric.buildActivity(ProtocalActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup().get();
            String text = ((TextView) privacy.findViewById(R.id.webview_compontent)).getText().toString();
            assertTrue(text.startsWith("隐私政策"));
            assertTrue(text.contains("WeldaVia Studio"));
            assertTrue(text.contains("support@weldavia.example"));
            assertTrue(text.contains("10000"));
            assertFalse(text.contains("{"));
            // The window is 90 % of the screen width, truncated to int; for example 1080 px gives
            // 972.
            assertEquals((int) (privacy.getResources().getDisplayMetrics().widthPixels * 0.9),
                    privacy.getWindow().getAttributes().width);
            // The close icon finishes the page.
            privacy.findViewById(R.id.iv_close).performClick();
            assertTrue(privacy.isFinishing());

            dialog.findViewById(R.id.permissions_2).performClick();
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            // The second link passes the terms page name in the "xml_path" extra.
            assertEquals("service_policy.html", intent.getStringExtra("xml_path"));
            ProtocalActivity service = Robolectric.buildActivity(ProtocalActivity.class, intent).setup().get();
            text = ((TextView) service.findViewById(R.id.webview_compontent)).getText().toString();
            assertTrue(text.startsWith("服务条款"));
            assertTrue(text.contains("WeldaVia Studio"));
        } finally {
            GameConfig.channel = Channel.Default;
        }
    }

    @Test
    public void splashWithoutConsentGoesStraightToGameScreen() {
        // Without stored consent the splash goes straight to MainActivity and reports no splash ad
        // event.
        assertEquals(MainActivity.class.getName(), runSplash(new Intent()));
        assertFalse(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("EVENT_SPLASH_AD_SHOW"));
    }

    @Test
    public void splashRelaunchWithinTenSecondsGoesStraightToGameScreen() {
        SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(true);
        SplashAdActivity first = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // A second splash within ten seconds of the first finishes at once and starts
        // MainActivity, while the first still hands off after its own wait.
        SplashAdActivity again = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(again));
        idle(10000);
        assertEquals(MainActivity.class.getName(), startedClass(first));
    }

    @Test
    public void splashLeftDuringCityCheckStopsWaiting() {
        SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(true);
        InternetUtils.has_check_city = false;
        // The splash is torn down while the city check is pending; setting the flag and waiting 10
        // s afterwards must not make it show its ad.
        Robolectric.buildActivity(SplashAdActivity.class).setup().pause().stop().destroy();
        InternetUtils.has_check_city = true;
        idle(10000);
        assertFalse(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("EVENT_SPLASH_AD_SHOW"));
    }

    @Test
    public void consentRulesAndAssetReaders() {
        // With need_protocal false, consent counts as given whatever is stored; with it true and
        // nothing stored, it is false.
        GameConfig.need_protocal = false;
        try {
            assertTrue(ProtocalApi.getIsAgreeProtocol(RuntimeEnvironment.getApplication()));
        } finally {
            GameConfig.need_protocal = true;
        }
        assertFalse(ProtocalApi.getIsAgreeProtocol(RuntimeEnvironment.getApplication()));

        GameConfig.copyRight = " ";
        String copyRight = GameConfig.getCopyRight(RuntimeEnvironment.getApplication());
        assertTrue(copyRight.startsWith(" 健康游戏忠告\n"));
        assertTrue(copyRight.endsWith("享受健康生活。\n"));
        assertEquals(copyRight, GameConfig.getCopyRight(RuntimeEnvironment.getApplication()));
        assertEquals("", GameConfig.msg2(RuntimeEnvironment.getApplication()));
    }
}
