/*
 * Robolectric tests that call the floating-icon helper, the float-window helpers and the delayed
 * hint button directly, each on a plain Activity. They build the views, feed synthetic touch
 * events, and compare window layout params with positions computed through LayoutUtil.
 */
package gamelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.utils.DiyFloatWindowFramework;
import com.google.utils.UnuseCls;

import gamelib.util.IvbUtil;
import gamelib.util.LayoutUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The helpers of other versions that stay public calls with nothing in the app calling them. */
@RunWith(RobolectricTestRunner.class)
public class UnwiredHelpersTest {

    /**
     * Builds a touch at the given point with downTime 0, the current uptime and no meta state.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void floatingIconShowsAtTheRightEdgeDragsAndClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawableViewHolder holder = new DrawableViewHolder(activity);
        // A one-element array lets the lambda change the count.
        final int[] clicks = {0};
        holder.setOnClick(v -> clicks[0]++);
        holder.postShowView();

        ImageView icon = holder.ivIcon;
        assertTrue(icon.getParent() != null);
        assertTrue(icon.getDrawable() != null);
        WindowManager.LayoutParams lp = holder.wmLp;
        // Expected start position: 40 dp in from the right edge and 40 dp down, computed with the
        // same helpers the holder uses.
        int x = LayoutUtil.getScreenWidth(activity) - LayoutUtil.dip2px(activity, 40);
        int y = LayoutUtil.dip2px(activity, 40);
        assertEquals(x, lp.x);
        assertEquals(y, lp.y);
        // The icon's window must not take focus away from the activity.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // A down and up at the same point count as one click.
        holder.onTouch(icon, touch(MotionEvent.ACTION_DOWN, 10, 10));
        holder.onTouch(icon, touch(MotionEvent.ACTION_UP, 10, 10));
        assertEquals(1, clicks[0]);

        // A move of (40, 60) drags the icon by the same offsets and is not a click.
        holder.onTouch(icon, touch(MotionEvent.ACTION_DOWN, 10, 10));
        holder.onTouch(icon, touch(MotionEvent.ACTION_MOVE, 50, 70));
        holder.onTouch(icon, touch(MotionEvent.ACTION_UP, 50, 70));
        assertEquals(1, clicks[0]);
        assertEquals(x + 40, lp.x);
        assertEquals(y + 60, lp.y);

        // Hiding removes the icon from its window.
        holder.postHideView();
        assertTrue(icon.getParent() == null);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void floatWindowsShowWhereTheyArePlacedAndCloseOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiyFloatWindowFramework framework = new DiyFloatWindowFramework(activity);
        framework.onCreate();
        framework.showFloatWindows();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) framework.get_float_frameLayout().getLayoutParams();
        // At xhdpi the window sits at x 20 and y about half the screen height, within 2 px.
        assertEquals(20, lp.x);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, lp.y, 2);

        UnuseCls.onCreate(activity);
        UnuseCls.closeFloatWindows();
        // Closing twice in a row must not fail, and the frame ends with no parent.
        UnuseCls.closeFloatWindows();
        assertTrue(UnuseCls.get_float_frameLayout().getParent() == null);
    }

    @Test
    public void hintButtonIsAddedAfterItsDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = IvbUtil.getDecorView(activity);
        int children = decor.getChildCount();
        // The button is posted with a 2000 ms delay: none is added at 1.9 s and one is added by
        // 2.1 s.
        IvbUtil.initIvbs(activity, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(children, decor.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(children + 1, decor.getChildCount());
    }
}
