/*
 * Shows a fixed-size banner ad in its own window over an Activity, with one Handler sequencing
 * setup, loading and reloads. onCreate stores the context and schedules setup after 3 seconds;
 * setup builds the container and banner, adds the window and schedules a load one second later.
 * State lives in static fields, and the context must be an Activity. Failures, clicks and closes
 * hide the banner and reschedule a load.
 */
package com.google.toponsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.google.utils.JuHeParams;
import com.google.utils.UmengApi;
import com.google.utils.ViewUtils;

public class BannerAd implements ATBannerListener {
	private static final String TAG = "BannerAd_JUHE";

	public static ATBannerListener mListener;
	public static Context mContext;
	public static FrameLayout mAdContainer;
	public static ATBannerView mBannerView;

	private static final int LOAD_AD = 0;
	private static final int SHOW_AD = 1;
	private static final int INIT = 2;
	private static ViewGroup windowManager;
	private static FrameLayout.LayoutParams ban_par;
	private static FrameLayout.LayoutParams banner_param;
	private static WindowManager.LayoutParams params;

	/**
	 * The no-argument Handler binds to the Looper of the thread that first initialises this class.
	 */
	public static Handler mHandler = new Handler() {
		public void handleMessage(Message msg)

		{
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_AD:
				load_ad();
				break;

			case SHOW_AD:
				show_ad();
				break;

			case INIT:
				init();
				break;
			}
		}
	};

	public static void onCreate(Context context) {
		mContext = context;
		mListener = new BannerAd();
		post_init(3000);
	}

	private static void post_init(long delay_time) {
		// Removing pending INIT messages first means repeated calls reset the delay rather than
		// queue several setups.
		mHandler.removeMessages(INIT);
		mHandler.sendEmptyMessageDelayed(INIT, delay_time);
	}

	private static void init() {

		bannerLayout();
	}

	public static void load_ad() {
		// Before setup has run there is no banner view, so loads requested that early are dropped,
		// not retried.
		if (mBannerView == null) {
			return;
		}
		mAdContainer.setVisibility(View.VISIBLE);
		mBannerView.loadAd();
		set_banner_visible(true);
	}

	public static void show_ad() {

	}

	public static void onDestroy() {
		// Removes the window that bannerLayout added; adding it may have failed.
		try {
			((Activity) mContext).getWindow().getWindowManager().removeView(mAdContainer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onResume() {

	}

	public static void onPause() {

	}

	public static void post_show_ad(long delay_time) {
		mHandler.removeMessages(SHOW_AD);
		mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
	}

	public static void post_load_ad(long delay_time) {
		mHandler.removeMessages(LOAD_AD);
		mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
	}

	public static int dip2px(float dipValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 25 dip at density 1.5 gives 37.5 + 0.5
		// = 38 px.
		return (int) (dipValue * scale + 0.5f);
	}

	private static void bannerLayout() {
		mAdContainer = new FrameLayout(mContext);
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager windowManager = ((Activity) mContext).getWindow().getWindowManager();

		mBannerView = new ATBannerView(mContext);

		banner_param = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// Window and banner are both 60 dip tall and 300 dip wide, so the window wraps the banner
		// exactly.
		params.height = ViewUtils.dip2px(mContext, 60);
		banner_param.height = ViewUtils.dip2px(mContext, 60);

		banner_param.width = ViewUtils.dip2px(mContext, 300);
		params.width = banner_param.width;

		// Only the exact string "0" places the banner at the bottom; any other value puts it at
		// the top.
		if (JuHeParams.BANNER_IN_TOP.equals("0")) {
			banner_param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		} else {
			banner_param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}

		params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		mAdContainer.addView(mBannerView, banner_param);
		mBannerView.setBannerAdListener(mListener);
		mBannerView.setPlacementId(JuHeParams.BANNER_ID);
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSPARENT;
		// The window neither takes focus nor blocks touches outside its bounds, so the activity
		// underneath keeps receiving input.
		params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// If adding the window fails the error is only printed and a load is still scheduled.
		try {
			windowManager.addView(mAdContainer, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		post_load_ad(1000);
	}

	public static void set_banner_visible(boolean res) {
		if (mAdContainer == null) {
			return;
		}

		if (res) {
			mAdContainer.setVisibility(View.VISIBLE);
		} else {
			mAdContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBannerLoaded() {
		Log.w(TAG, "onBannerLoaded");
	}

	@Override
	public void onBannerFailed(AdError adError) {
		Log.w(TAG, "onBannerFailed：" + adError.printStackTrace());
		// After a failure the container is hidden and a new load is tried in 10 seconds; load_ad
		// makes it visible again.
		mAdContainer.setVisibility(View.GONE);
		post_load_ad(10000l);
	}

	@Override
	public void onBannerClicked(ATAdInfo entity) {
		Log.w(TAG, "onBannerClicked");
		mAdContainer.setVisibility(View.GONE);
		// The reload delay comes from a configured string read as milliseconds; a non-numeric
		// value throws here.
		post_load_ad(Long.parseLong(JuHeParams.BANNER_SHOW_INTERNAL));
		UmengApi.onUmengEvent("EVENT_BANNER_CLICK", "normal");
	}

	@Override
	public void onBannerShow(ATAdInfo entity) {
		Log.w(TAG, "onBannerShow");
		UmengApi.onUmengEvent("EVENT_BANNER_SHOW", "normal");
	}

	@Override
	public void onBannerAutoRefreshed(ATAdInfo entity) {

	}

	@Override
	public void onBannerAutoRefreshFail(AdError adError) {

	}

	@Override
	public void onBannerClose(ATAdInfo arg0) {
		Log.w(TAG, "onBannerClose");
		// Uses the same configured interval as clicks, but the int parse rejects values past the
		// Integer range that the click path's long parse would accept.
		post_load_ad(Integer.parseInt(JuHeParams.BANNER_SHOW_INTERNAL));
		set_banner_visible(false);
	}
}
