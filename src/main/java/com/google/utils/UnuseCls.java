/*
 * Manages an overlay FrameLayout added through the WindowManager as an application window, pinned
 * to the left edge and centered vertically, which can be shown, hidden, dragged and clicked.
 * onCreate stores the context, creates the single listener instance and adds the empty frame.
 * showFloatWindows re-adds and reveals the frame, while closeFloatWindows and
 * floatWindowsImg_Click detach it and clear its children. A static Handler runs the delayed steps:
 * retrying a show after 3000 ms, hiding the tip image 3000 ms after it appears, and re-arming the
 * image's click listener after a drag.
 */
package com.google.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class UnuseCls implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "floatWindow_xyz";
    private static final String FLOAT_WINDOWS_IMG = "qq_group.png";
    private static final String FLOAT_WINDOWS_CLOSE_IMG = "close.png";
    /**
     * View ids that onClick matches on; a view reaches a branch only if it carries one of these
     * ids.
     */
    private static final int FLOAT_WINDOWS_IMG_ID = 17;
    private static final int FLOAT_WINDOWS_IMG_CLOSE_ID = 19;
    private static Context mContext;
    private static WindowManager float_window;
    private static WindowManager.LayoutParams float_params;
    private static FrameLayout float_frameLayout;
    private static UnuseCls floatWindow;
    private static ImageView floatWindowsImg;
    private static ImageView floatWindowsTipImg;

    public static void onCreate(Context context) {
        mContext = context;
        floatWindow = new UnuseCls();
        initAd();
    }

    private static void initAd() {
        floatWindowsInit();
    }

    private static final int SHOW_AD = 0;
    public static void postShowAd() {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessage(SHOW_AD);
    }
    private static final int SET_FLOATWINDOWIMG_LISTENNER = 1;
    private static final int SHOW_FLOAT_WINDOW = 4;
    private static final int SHOW_FLOAT_WINDOW_TIP = 8;
    private static final int HIDE_FLOAT_WINDOW_TIP = 9;
    private static final int SHOW_JILI_AD_WINDOW = 7;
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_FLOATWINDOWIMG_LISTENNER :
                    floatWindowsImg.setOnClickListener(floatWindow);
                    break;
                case SHOW_FLOAT_WINDOW:
                    // canShowFloat is set back to true before showing, so this message overrides
                    // an earlier close by the close button.
                    canShowFloat = true;
                    showFloatWindows();
                    break;
                case SHOW_FLOAT_WINDOW_TIP: {
                    showFloatWindowTip();
                    break;
                }
                case HIDE_FLOAT_WINDOW_TIP: {
                    hideFloatWindowTip();
                    break;
                }
                case SHOW_JILI_AD_WINDOW:
                    postShowAd();
                    break;
            }
        }
    };

    public static void floatWindowsInit() {
        // Any previous frame is removed first; the try/catch absorbs the error WindowManager
        // throws when that frame is no longer attached, e.g. after closeFloatWindows.
        if(float_window != null) {
            try {
                float_window.removeView(float_frameLayout);
            } catch (Exception e) {
            }
        }
        float_window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        float_params = new WindowManager.LayoutParams();
        float_params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        float_params.format = PixelFormat.TRANSPARENT;
        float_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        float_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCH_MODAL lets touches outside the frame reach the windows behind it, and
        // NOT_FOCUSABLE keeps key input with the activity.
        float_params.flags =
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT gravity, params.x and params.y in onTouch are offsets from the left edge and
        // from the vertical center.
        float_params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        float_frameLayout = new FrameLayout(mContext);
        float_window.addView(float_frameLayout, float_params);
    }

    public static FrameLayout get_float_frameLayout() {
        return float_frameLayout;
    }

    private static void hideFloatWindowTip() {
        if(floatWindowsTipImg == null) {
            Log.e(TAG, "悬浮球提示图片没有初始化.....");
            return;
        }
        Log.e(TAG, "悬浮球提示图片被隐藏.....");
        floatWindowsTipImg.setVisibility(View.GONE);
    }

    private static void showFloatWindowTip() {
        if(floatWindowsTipImg == null) {
            Log.e(TAG, "悬浮球提示图片没有初始化.....");
            return;
        }
        Log.e(TAG, "悬浮球提示图片显示中.....");
        floatWindowsTipImg.setVisibility(View.VISIBLE);
        mHandler.removeMessages(HIDE_FLOAT_WINDOW_TIP);
        // Replacing any pending hide restarts the 3000 ms countdown each time the tip is shown.
        mHandler.sendEmptyMessageDelayed(HIDE_FLOAT_WINDOW_TIP, 3000);
    }

    public static void closeFloatWindows() {
        if (float_frameLayout == null)
            return;
        if(float_frameLayout.getVisibility() == View.GONE) {
            Log.e(TAG, "悬浮球已经关闭了,不需要重复关闭....");
            return;
        }
        // removeViewImmediate detaches the frame at once; GONE then marks it closed, so later
        // calls return early and showFloatWindows knows to re-add it.
        float_window.removeViewImmediate(float_frameLayout);
        float_frameLayout.removeAllViews();
        float_frameLayout.setVisibility(View.GONE);
        Log.e(TAG, "悬浮球关闭了....");
    }

    private static boolean canShowFloat = true;
    public static void closeFloatWindowsWithLog(String msg) {
        Log.e(TAG, "悬浮球关闭原因 ; " + msg);
        closeFloatWindows();
    }

    /**
     * Checks run in order: blocked by the close button, not yet created (retry in 3000 ms),
     * already VISIBLE, then re-added if it has no parent. Visibility rather than the parent
     * decides whether it is already shown, so closing must also set GONE.
     */
    public static void showFloatWindows() {
        if(!canShowFloat) {
            Log.e(TAG, "悬浮球还不能展示....");
            return;
        }
        if(float_frameLayout == null) {
            Log.e(TAG, "悬浮球 尚未初始化完毕稍候再试....");
            mHandler.removeMessages(SHOW_FLOAT_WINDOW);
            mHandler.sendEmptyMessageDelayed(SHOW_FLOAT_WINDOW, 3000);
            return;
        }
        if(float_frameLayout.getVisibility() == View.VISIBLE) {
            Log.e(TAG, "悬浮球正在显示中不需要重复显示....");
            return;
        }
        if(float_frameLayout.getParent() == null) {
            float_window.addView(float_frameLayout, float_params);
        }
        float_frameLayout.setVisibility(View.VISIBLE);
    }

    public static void floatWindowsImg_Click() {
        Log.e(TAG, "call floatWindow.floatWindowsImg_Click");
        if (float_frameLayout == null)
            return;
        if(float_frameLayout.getVisibility() == View.GONE) {
            Log.e(TAG, "悬浮球已经关闭了,不需要重复关闭....");
            return;
        }
        // Detaches the frame the same way as closeFloatWindows but leaves canShowFloat true, so a
        // later showFloatWindows brings it back.
        float_window.removeViewImmediate(float_frameLayout);
        float_frameLayout.removeAllViews();
        float_frameLayout.setVisibility(View.GONE);
    }

    /**
     * Last raw touch position; each move adds the change since the previous event to the window
     * offset.
     */
    private static float x;
    private static float y;

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case FLOAT_WINDOWS_IMG_ID: {
                floatWindowsImg_Click();
                break;
            }
            case FLOAT_WINDOWS_IMG_CLOSE_ID: {
                closeFloatWindows();
                // Setting canShowFloat false after closing blocks showFloatWindows until a
                // SHOW_FLOAT_WINDOW message sets it true again.
                canShowFloat = false;
                break;
            }
        }
    }

    /**
     * Time of the last ACTION_DOWN, compared in ACTION_UP to tell a tap from a drag.
     */
    long oldTime = System.currentTimeMillis();
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x = event.getRawX();
                y = event.getRawY();
                oldTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Example: previous raw x 200, now 230, params.x 10 gives 40; the stored x then
                // becomes 230, so the next change is measured from there.
                float_params.x = (int) (float_params.x + (event.getRawX() - x));
                float_params.y = (int) (float_params.y + (event.getRawY() - y));
                float_window.updateViewLayout(float_frameLayout, float_params);
                x = event.getRawX();
                y = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // a short tap restores the click listener at once, a drag only after a delay
                floatWindowsImg.setOnClickListener(null);
                if(System.currentTimeMillis() - oldTime < 140) {
                    mHandler.sendEmptyMessage(SET_FLOATWINDOWIMG_LISTENNER);
                } else {
                    mHandler.sendEmptyMessageDelayed(SET_FLOATWINDOWIMG_LISTENNER, 500);
                }
                // ACTION_DOWN overwrites both values, so this reset does not affect the next drag.
                x = 0;
                y = 0;
                break;
            }
        }
        // Returning false passes the event on to the view's own handling, so a tap can still reach
        // onClick once the listener is back.
        return false;
    }

    public static void onDestroy(Context context) {
        // Drops every pending message so that no delayed show, hide or listener reset runs
        // afterwards; the window itself is not removed here.
        mHandler.removeCallbacksAndMessages(null);
    }

    public static void onPause(Context mContext) {

    }

    public static void onResume(Context mContext) {

    }
}
