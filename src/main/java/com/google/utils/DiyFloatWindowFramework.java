/*
 * Manages a draggable overlay FrameLayout that is added to the app's window manager on demand.
 * onCreate reaches floatWindowsInit, which builds the window params and a hidden FrameLayout.
 * Callers fill the layout through get_float_frameLayout, then showFloatWindows adds it and
 * closeFloatWindows removes it. The layout's visibility doubles as its added or removed state, so
 * show and close do nothing when it already matches. Drags move the window by rewriting its
 * params, and a drag of more than 8 move events consumes the release so it is not taken as a
 * click.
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

public class DiyFloatWindowFramework implements View.OnTouchListener{
    private  WindowManager float_window;
    private  WindowManager.LayoutParams float_params;
    private  FrameLayout float_frameLayout;
    private  final int SHOW_FLOAT_WINDOW = 4;
    private Context mContext;
    private  final String TAG = "floatWindow_xyz";
    private int ad_pos_x = 0;
    private int ad_pos_y = 0;
    /**
     * Last raw screen touch point, the baseline for each move delta.
     */
    private float x = 0;
    private float y = 0;
    /**
     * Size in dp of the inner FrameLayout, not of the window, which always wraps its content.
     */
    private int float_window_width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int float_window_height = WindowManager.LayoutParams.WRAP_CONTENT;
    public  DiyFloatWindowFramework (){

    }

    public  DiyFloatWindowFramework (Context context){
        mContext = context;
        // In dp like the other constructors' positions; floatWindowsInit turns them into pixels.
        ad_pos_x = 10;
        ad_pos_y = ViewUtils.get_phone_width_or_height(mContext,false)/2;
    }

    public  DiyFloatWindowFramework (Context context,int x_pos,int y_pos){
        mContext = context;
        ad_pos_x = x_pos;
        ad_pos_y = y_pos;
    }

    public  DiyFloatWindowFramework (Context context,int x_pos,int y_pos,int width, int height){
        mContext = context;
        ad_pos_x = x_pos;
        ad_pos_y = y_pos;
        float_window_width = width;
        float_window_height = height;
    }



    public  void onCreate (){

        initAd();
    }


    private  void initAd (){

        floatWindowsInit();
    }

    public  void floatWindowsInit(){
        // Re-init first detaches the old layout. removeView throws when the layout was never added
        // or is already closed, and the empty catch lets init go on.
        if(float_window != null){
            try{float_window.removeView(float_frameLayout);}catch(Exception e){ }
        }
        float_window  = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        float_params = new WindowManager.LayoutParams();
        //设置对齐方式和坐标
        float_params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        float_params.format = PixelFormat.TRANSPARENT;

        float_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        float_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCH_MODAL passes touches outside the overlay on to the windows behind it, and
        // NOT_FOCUSABLE leaves key input with the activity.
        float_params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        float_params.gravity = Gravity.LEFT | Gravity.TOP;
        float_params.x = ViewUtils.dip2px(mContext,ad_pos_x);
        float_params.y = ViewUtils.dip2px(mContext,ad_pos_y);
        float_frameLayout= new FrameLayout(mContext);
        float_frameLayout.setOnTouchListener(this);
        // Starts GONE, which showFloatWindows reads as not yet added to the window manager.
        float_frameLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams fl =new FrameLayout.LayoutParams(ViewUtils.dip2px(mContext,float_window_width),ViewUtils.dip2px(mContext,float_window_height));
        float_frameLayout.setLayoutParams(fl);
    }

    public  void set_on_touch_listener(View view){
        view.setOnTouchListener(this);
    }

    public  FrameLayout get_float_frameLayout(){
        return float_frameLayout;
    }

    public  void closeFloatWindows(){
        if(float_frameLayout == null) return;
        if(float_frameLayout.getVisibility() == View.GONE){
            Log.e(TAG, "悬浮球已经关闭了,不需要重复关闭....");
            return;
        }
        float_window.removeViewImmediate(float_frameLayout);
        float_frameLayout.setVisibility(View.GONE);
        Log.e(TAG, "悬浮球关闭了....");
    }

    public  void  closeFloatWindowsWithLog(String msg){
        Log.e(TAG, "悬浮球关闭原因 ; "+msg);
        closeFloatWindows();
    }

    public  void showFloatWindows(){
        Log.e(TAG,"float_params is null :"+(float_params == null));
        // Before init there is nothing to add, so it retries every 3 s until the layout exists;
        // removeMessages keeps at most one retry queued.
        if(float_frameLayout == null){
            Log.e(TAG, "悬浮球 尚未初始化完毕稍候再试....");
            mHandler.removeMessages(SHOW_FLOAT_WINDOW);
            mHandler.sendEmptyMessageDelayed(SHOW_FLOAT_WINDOW, 3000);
            return;
        }

        // VISIBLE means the layout was already added, and adding the same view twice would throw.
        if(float_frameLayout.getVisibility() == View.VISIBLE){
            Log.e(TAG, "悬浮球正在显示中不需要重复显示....");
            return;
        }
        float_window.addView(float_frameLayout,float_params);
        float_frameLayout.setVisibility(View.VISIBLE);
    }
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_FLOAT_WINDOW:
                    showFloatWindows();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Move events since the last ACTION_DOWN, read on release to tell a drag from a tap.
     */
    int touch_move_count = 0;
    @Override
    public boolean onTouch(View v, MotionEvent me) {
        switch (me.getAction()){
            case MotionEvent.ACTION_DOWN:
                touch_move_count = 0;
                x = me.getRawX();
                y = me.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With dragging off the count stays 0, so releases are never consumed.
                if(JuHeParams.CROSS_PROMOTION_FLOAT_CAN_MOVE.equals("0")) break;
                touch_move_count++;
                // Moves by the delta since the last event. With a baseline rawX of 100 and an
                // event at 130, x grows by 30 and 130 becomes the new baseline.
                float_params.x += (me.getRawX() - x);
                float_params.y += (me.getRawY() - y);
                float_window.updateViewLayout(float_frameLayout, float_params);
                x = me.getRawX();
                y = me.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                x = 0;
                y = 0;
                // 移动过的触摸不再当作点击
                if(touch_move_count>8) return true;
                break;
        }
        // Returning false leaves the event to the view's own handling, so taps still reach its
        // click listener.
        return false;
    }
}
