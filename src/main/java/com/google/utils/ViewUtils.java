package com.google.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import gamelib.protocal.ProtocalApi;

import java.io.InputStream;

/**
 * View helpers. The forms without a Context use GlobalApi.mContext.
 */
public class ViewUtils {

    public static int dip2px(Context context, float dpValue) {
        return ProtocalApi.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The screen's width (true) or height (false), in dp.
     */
    public static int get_phone_width_or_height(Context context, boolean width) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return px2dip(context, width ? dm.widthPixels : dm.heightPixels);
    }

    public static int getIdResourceId(String name) {
        return ProtocalApi.getIdResourceId(GlobalApi.mContext, name);
    }

    public static int getLayoutResourceId(String name) {
        return ProtocalApi.getLayoutResourceId(GlobalApi.mContext, name);
    }

    /**
     * One button for each word; the last is the positive button, the first the negative one. A
     * null listener only closes the dialog.
     */
    public static void show_dialog(String title, String message, String[] button_words,
                                   DialogInterface.OnClickListener[] listeners) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GlobalApi.mContext)
                .setTitle(title)
                .setMessage(message);
        int last = button_words.length - 1;
        builder.setPositiveButton(button_words[last], listeners[last]);
        if (last > 0) {
            builder.setNegativeButton(button_words[0], listeners[0]);
        }
        builder.show();
    }

    public static ImageView getImageView(Context context, InputStream stream, int width, int height, int gravity,
                                         int[] margins, ViewGroup.MarginLayoutParams params) {
        return getImageView(context, new ImageView(context), getImageDrawable(stream), width, height, gravity,
                margins, params);
    }

    /**
     * A given params is used as it is. Without one, the view gets FrameLayout params from the
     * width, height and margins (left, top, right, bottom) in dp, -1 kept as match parent, and the
     * gravity.
     */
    public static ImageView getImageView(Context context, ImageView imageView, Drawable drawable, int width,
                                         int height, int gravity, int[] margins,
                                         ViewGroup.MarginLayoutParams params) {
        if (params == null) {
            params = new FrameLayout.LayoutParams(width == -1 ? width : dip2px(context, width),
                    height == -1 ? height : dip2px(context, height), gravity);
            params.setMargins(dip2px(context, margins[0]), dip2px(context, margins[1]),
                    dip2px(context, margins[2]), dip2px(context, margins[3]));
        }
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    public static Drawable getImageDrawable(InputStream stream) {
        return Drawable.createFromStream(stream, null);
    }

    // 隐藏虚拟按键, 全屏显示
    public static void hide_virtual_button(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
