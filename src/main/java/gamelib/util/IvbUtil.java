/*
 * Puts an empty 60×60 dp FrameLayout on top of an activity's window after a delay, and provides
 * dp/px conversion helpers. initIvbs stores the activity and the view in static fields, sizes and
 * places the view, and posts a Runnable to the main looper that adds the view to the decor view.
 * The view logs each touch it is offered and reports it as unhandled, so touches still reach the
 * views beneath it.
 */
package gamelib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class IvbUtil {
    /**
     * Shared with the delayed Runnable, which reads it when it runs rather than when it is posted,
     * so a second initIvbs call before the delay ends replaces what gets added.
     */
    static InVisibleBtn ivbHint;
    static Activity mActvity;

    /**
     * ivb , 设置位置
     *
     * @param delayMilliseconds (毫秒)
     */
    public static void initIvbs(final Activity mActivity, long delayMilliseconds) {
        mActvity = mActivity;
        ivbHint = new InVisibleBtn(mActvity);
        Log.e("IvbUtil", "initIvbs");

        // Sizes and margins are in dp and are converted inside InVisibleBtn.setLayoutParams; the
        // margin order is left, top, right, bottom.
        ivbHint.setLayoutParams(60, 60, Gravity.LEFT, new int[]{50, 50, 0, 0});
        // Any value above 0 turns on the extra log line in onTouchEvent.
        ivbHint.adPoint = 3;
        // Views may only be added to the decor view on the UI thread, so the add is posted to the
        // main looper.
        Handler handler = new Handler(mActivity.getMainLooper());
        final Runnable r = new Runnable() {
            public void run() {
                IvbUtil.getDecorView(mActvity).addView(ivbHint);

            }
        };
        handler.postDelayed(r, delayMilliseconds);// 毫秒
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context mActivity, float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // The + 0.5f rounds to the nearest pixel: at density 2.0, 60 dp gives 120.5 and becomes
        // 120; at density 1.5, 33 dp gives 49.5 + 0.5 and becomes 50.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Activity mActivity, int pxValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 1.5 gives 66.67 + 0.5 and becomes 67.
        return (int) (pxValue / scale + 0.5f);
    }


    public static ViewGroup getDecorView(Activity mActivity) {
        return (ViewGroup) mActivity.getWindow().getDecorView();
    }

    static class InVisibleBtn extends FrameLayout {

        /**
         * 大于 0 时在 onTouchEvent 中额外输出日志
         */
        public int adPoint = -1;

        private static final String Tag = "InadvisableBen";

        public InVisibleBtn(Context context) {
            super(context);
        }

        public InVisibleBtn(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public InVisibleBtn(Context context, AttributeSet attrs) {
            super(context, attrs);
        }


        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            Log.e(Tag, "dispatchTouchEvent");

            return super.dispatchTouchEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            Log.e(Tag, "onInterceptTouchEvent");

            return super.onInterceptTouchEvent(ev);
        }

        /**
         * 触控事件只记录日志, 不消费事件
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.e(Tag, "onTouchEvent");
            super.onTouchEvent(event);
            if (adPoint > 0) {
                Log.e("IvbUtil", "onTouchEvent");
            }
            // Returning false marks the touch as not consumed, so the parent passes it on to other
            // children.
            return false;
        }

        /**
         * This overload takes raw dp values and ends by calling the framework's
         * setLayoutParams(ViewGroup.LayoutParams).
         */
        public void setLayoutParams(int width, int height, int gravity, int[] margin) {
            width = dip2px(getContext(), width);
            height = dip2px(getContext(), height);
            // Converts the caller's array in place, so the passed array holds pixel values
            // afterwards.
            for (int i = 0; i < 4; i++) {
                margin[i] = dip2px(getContext(), margin[i]);
            }
            LayoutParams lp = new LayoutParams(width, height);
            lp.gravity = gravity;
            lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
            setLayoutParams(lp);
        }


    }
}
