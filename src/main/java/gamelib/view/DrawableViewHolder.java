/*
 * Shows an image from the app's assets as a separate draggable window above the activity, added
 * through WindowManager. The constructors fill in defaults and work out the window's start
 * position, then buildIcon loads the image, sizes the window in dp and attaches a looping fade.
 * postShowView and postHideView add and remove the window on the UI thread. onTouch tells a tap
 * from a drag: any movement after the press cancels the click, and when canDraw is set the window
 * follows the finger.
 */
package gamelib.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;

import gamelib.util.DevLog;
import gamelib.util.LayoutUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 悬浮的图标控件的管理类
 * 功能
 * 通过 WindowManager 显示于全屏上方
 * 可拖动
 */
@SuppressLint("ClickableViewAccessibility")
public class DrawableViewHolder implements OnTouchListener {

    String icon_file_name = "feed_back.png";
    int icon_width = 40;
    int icon_height = 40;
    /**
     * When false, a drag still cancels the click, but the icon stays where it is.
     */
    public boolean canDraw = true;
    /**
     * -100 is a marker value meaning "use the computed corner position", so an explicit -100
     * coordinate cannot be requested.
     */
    int default_x = -100;
    int default_y = -100;
    /**
     * Set on ACTION_DOWN and cleared by any movement, so ACTION_UP only fires the listener for a
     * press without movement.
     */
    boolean onclick = false;
    Activity mActivity;
    WindowManager wm;
    WindowManager.LayoutParams wmLp;
    ImageView ivIcon;
    /**
     * Raw screen coordinates of the last touch point handled; the next ACTION_MOVE measures its
     * offset from here.
     */
    private int mLastX;
    private int mLastY;
    OnClickListener onClick;
    /**
     * 设置点击事件
     */
    public void setOnClick(OnClickListener onClick) {
        this.onClick = onClick;
    }
    public DrawableViewHolder(Activity mActivity, Point defaultPosition) {
        this(mActivity, "feed_back.png", 40, defaultPosition);
    }

    public DrawableViewHolder(Activity mActivity) {
        this(mActivity, new Point(-100, -100));
    }

    public DrawableViewHolder(Activity mActivity, String icon_file_name, int icon_size, Point defaultPosition) {
        this(mActivity, icon_file_name, icon_size, icon_size, defaultPosition);
    }

    public DrawableViewHolder(Activity mActivity, String icon_file_name, int icon_width, int icon_height, Point defaultPosition) {
        this(mActivity, icon_file_name, icon_width, icon_height, defaultPosition, true);
    }

    public DrawableViewHolder(Activity mActivity, String icon_file_name, int icon_width, int icon_height, Point defaultPosition, boolean canDraw) {
        this.canDraw = canDraw;
        this.icon_width = icon_width;
        this.icon_height = icon_height;
        this.icon_file_name = icon_file_name;
        this.default_x = defaultPosition.x;
        this.default_y = defaultPosition.y;
        this.mActivity = mActivity;

        wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        wmLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, LayoutUtil.windowManagerFlags);
        // Example at density 2.0 with a 40 dp icon: y becomes 80 px from the top and x becomes
        // 1080 − 80 = 1000 on a 1080 px screen, so the icon touches the right edge.
        if (default_y == -100) {
            wmLp.y = LayoutUtil.dip2px(mActivity, icon_height); // y position
        } else {
            wmLp.y = default_y;
        }
        if (default_x == -100) {
            wmLp.x = LayoutUtil.getScreenWidth(mActivity) - LayoutUtil.dip2px(mActivity, icon_width); // x position
        } else {
            wmLp.x = default_x;
        }
        // Must come after the position is set, because buildIcon fills gravity, size and format
        // into the same wmLp.
        buildIcon();

    }

    private void buildIcon() {
        ivIcon = new ImageView(mActivity);

        try {
            InputStream is = mActivity.getAssets().open(icon_file_name);
            ivIcon.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // With TOP|LEFT, wmLp.x and wmLp.y are offsets from the screen's top-left corner, which
        // the drag code adds to.
        wmLp.gravity = Gravity.TOP | Gravity.LEFT;

        wmLp.width = LayoutUtil.dip2px(mActivity, icon_width);
        wmLp.height = LayoutUtil.dip2px(mActivity, icon_height);
        wmLp.format = PixelFormat.TRANSLUCENT;
        ivIcon.setBackgroundColor(Color.TRANSPARENT);
        ivIcon.setLayoutParams(wmLp);
        ivIcon.setOnTouchListener(this);

        setAnimation(ivIcon);
    }

    /**
     * 动画效果
     */
    private static void setAnimation(final View v) {
        // Opacity fades from 0.3 to 1.0 over 1.5 s, then back again, and repeats while the icon is
        // shown.
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", new float[]{0.3f, 1.0f});
        alpha.setDuration(1500);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(ObjectAnimator.REVERSE);
        // The fade runs only while the icon is attached; detaching cancels it, and showing the
        // icon again restarts it.
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                alpha.start();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                alpha.cancel();
            }
        });
    }


    /**
     * 在ui线程显示
     */
    public void postShowView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once when already on the UI thread, otherwise it is
                // queued.
                wm.addView(ivIcon, wmLp);
            }
        });
    }


    /**
     * 在ui线程隐藏
     */
    public void postHideView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The immediate removal detaches the view right away, which fires the detach
                // listener that stops the fade.
                wm.removeViewImmediate(ivIcon);
            }
        });
    }

    @SuppressLint("Recycle")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared without masking, so multi-touch pointer actions fall through to
        // default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                DevLog.e("ACTION_DOWN");
                // 记录触点的坐标
                onclick = true;
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                DevLog.e("ACTION_UP");
                //处理点击事件
                if (onclick) {
                    if (onClick != null) {
                        onClick.onClick(v);

                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // 计算偏移量
                int dx = (int) event.getRawX() - mLastX;
                int dy = (int) event.getRawY() - mLastY;
                // 更新ui
                if (Math.abs(dx) > 0 || Math.abs(dy) > 0) {
                    DevLog.e("ACTION_MOVE " + dx + " " + dy);
                    onclick = false;
                    if (canDraw) {
                        // First shifts the view within its window by half the offset; the window
                        // itself is then moved by the full offset below.
                        updateLayout(v, dx, dy);
                        // 重新设置触点坐标
                        mLastX = (int) event.getRawX();
                        mLastY = (int) event.getRawY();
                        // 刷新控件的绘制
                        v.postInvalidate();
                        // 更新悬浮窗的位置
                        wmLp.x += dx;
                        wmLp.y += dy;
                        wm.updateViewLayout(ivIcon, wmLp);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the MOVE and UP events of the
        // gesture coming to this listener.
        return true;

    }

    /**
     * 移动 view
     */
    private void updateLayout(View v, int deltaX, int deltaY) {
        // Integer division truncates toward zero: a delta of 3 moves the bounds by 1, and a delta
        // of −3 moves them by −1.
        v.layout(v.getLeft() + deltaX / 2, v.getTop() + deltaY / 2, v.getRight() + deltaX / 2, v.getBottom() + deltaY / 2);
    }
}
