/*
 * Shows a native ad as a centred overlay on the current activity's window and keeps a fresh ad
 * loading in the background. onCreate stores the context, drops the old ad view and builds the
 * ATNative loader, which at once calls load_ad. load_ad hides the overlay, schedules its own next
 * run and requests an ad sized to the screen. show_ad takes whatever ad the loader holds, renders
 * it into the shared ATNativeAdView and attaches a close button after 3 s. All state is static,
 * and every delayed step goes through mHandler, where each post_ method first drops any pending
 * message of its own kind.
 */
package com.google.toponsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.google.utils.JuHeParams;
import com.google.utils.UmengApi;
import com.google.utils.ViewUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NativeInterAd {
	private static final int ADD_CLOSE_BTN = 2;
	private static String TAG = "NativeInterAdActivity_juhe";
	/**
	 * The ad currently on screen; show_ad destroys it before replacing it with a newly loaded one.
	 */
	private static NativeAd mNativeAd;
	/**
	 * Must be an Activity: get_ad_container casts it to reach the window's decor view.
	 */
	public static Context mContext;
	private static ImageView close_btn;
	public static ATNative atNatives;
	/**
	 * One view reused across shows on the same screen; load_ad creates it lazily and hides it,
	 * show_ad attaches and reveals it.
	 */
	private static ATNativeAdView anyThinkNativeAdView;
	private static final int LOAD_AD = 0;
	private static final int SHOW_AD = 1;
	private static final int INIT_AD = 3;

	public static void onCreate(Context context) {
		mContext = context;
		// a new game screen gets a new ad view: the old one stays attached to the old screen
		anyThinkNativeAdView = null;
		init();
	}

	public static void onPause() {
	}

	private static void init() {
		atNatives = new ATNative(mContext, JuHeParams.NATIVE_INTER_ID, new ATNativeNetworkListener() {
			@Override
			public void onNativeAdLoaded() {
				Log.i(TAG, "onNativeAdLoaded");
			}

			@Override
			public void onNativeAdLoadFail(AdError adError) {
				Log.i(TAG, "onNativeAdLoadFail:" + adError.printStackTrace());
				// A failed load retries after 10 s; because post_load_ad drops the pending
				// LOAD_AD, this replaces the periodic reload that load_ad scheduled.
				post_load_ad(10000);
			}
		});
		load_ad();
	}

	private static ViewGroup get_ad_container() {
		return (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
	}

	/**
	 * Shows nothing when no ad is ready, and when the loader is missing it only rebuilds it, so
	 * the caller has to ask again later.
	 */
	public static void show_ad() {
		if (atNatives == null) {
			Log.e(TAG, "atNatives is null");
			init();
			return;
		}
		NativeAd nativeAd = atNatives.getNativeAd();
		if (nativeAd != null) {
			// The previous ad is released before the reference is overwritten, so only one
			// NativeAd is held at a time.
			if (mNativeAd != null) {
				mNativeAd.destory();
			}

			mNativeAd = nativeAd;
			nativeAd.setNativeEventListener(new ATNativeEventListener() {
				@Override
				public void onAdVideoStart(ATNativeAdView anyThinkNativeAdView) {
					Log.i(TAG, "native ad onAdVideoStart");
				}

				@Override
				public void onAdVideoProgress(ATNativeAdView anyThinkNativeAdView, int progress) {
					Log.i(TAG, "native ad onAdVideoProgress:" + progress);
				}
			
				@Override
				public void onAdVideoEnd(ATNativeAdView anyThinkNativeAdView) {
					Log.i(TAG, "native ad onAdVideoEnd");
				}

				@Override
				public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
					Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
					UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_CLICK",UmengApi.event_label);
					// Clicks and impressions are reported with the current event label; the label
					// returns to "normal" only after a click.
					UmengApi.event_label = "normal";
				}

				@Override
				public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
					Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
					// The banner is hidden while this ad is on screen.
					BannerAd.set_banner_visible(false);
					UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_SHOW",UmengApi.event_label);
				}
			});
			mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
				@Override
				public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
					Log.i(TAG, "native ad onAdCloseButtonClick");
					if (nativeAdView.getParent() != null) {
						ViewGroup viewGroup = (ViewGroup) (nativeAdView.getParent());
						viewGroup.removeView(nativeAdView);
					}
					// Closing from the ad's own close control detaches the view and starts the
					// next load, which hides the view and cancels a pending close button.
					load_ad();
				}
			});

			NativeDemoRender nativeRender = new NativeDemoRender(mContext);
			// Height is 340 dp minus the 20 dp of two margins; e.g. at density 3 that is 1020 - 60
			// = 960 px. In portrait the full width is used, so 1080 px wide gives 1080 x 960; a
			// 2340 x 1080 landscape screen gives 2280 x 960.
			int margin = ViewUtils.dip2px(mContext, 10);
			int ad_height = ViewUtils.dip2px(mContext, 340);
			int lessWidth = 2*margin;
			ad_height = ad_height-lessWidth;
			int screen_width = mContext.getResources().getDisplayMetrics().widthPixels;
			int screen_height = mContext.getResources().getDisplayMetrics().heightPixels;
			// in landscape, leave a margin on both sides
			if(screen_height <= screen_width) {
				screen_width = screen_width-lessWidth;
			}

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screen_width,ad_height);
			layoutParams.gravity = Gravity.CENTER;
			// Attached only if the view exists and is not already on screen, so repeated shows
			// reuse the same attached view rather than adding it twice.
			if(anyThinkNativeAdView!=null && anyThinkNativeAdView.getParent()==null) {
				get_ad_container().addView(anyThinkNativeAdView, layoutParams);
			}
			try {
				InputStream stream = mContext.getAssets().open("native_ad_close_btn.png");
				// A new 20 x 20 button is built on each show from the bundled image; its click
				// detaches the whole ad view and starts the next load. If the asset cannot be
				// opened, the ad is still shown without this button.
				close_btn = ViewUtils.getImageView(mContext,stream,20,20,Gravity.RIGHT|Gravity.TOP,new int[]{0,5,5,0},null);
				close_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "native ad onAdCloseButtonClick");
						get_ad_container().removeView(anyThinkNativeAdView);
						load_ad();
					}
				});
				// the close button is attached after a delay
				post_add_close_btn(3000);
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Render first, then make visible, then register the click view with prepare; load_ad
			// had set the view to GONE.
			nativeAd.renderAdView(anyThinkNativeAdView, nativeRender);
			anyThinkNativeAdView.setVisibility(View.VISIBLE);
			nativeAd.prepare(anyThinkNativeAdView,nativeRender.getClickView(),null);
		} else {
			Log.e(TAG, "nativeAd is null");
		}
	}

	public static void onDestroy() {
	}

	public static void onResume() {
	}

	/**
	 * Created without a looper argument, so it runs on the thread whose looper was current when
	 * this class was loaded; it maps each message code to the matching static method.
	 */
	public static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ADD_CLOSE_BTN:
					add_close_btn();
					break;
				case INIT_AD:
					init();
					break;
				case SHOW_AD:
					show_ad();
					break;
				case LOAD_AD:
					load_ad();
					break;
			}
		}

	};

	public static void load_ad() {
		// With an ID of "0" nothing is requested and no reload is scheduled, so the reload cycle
		// stops here.
		if(JuHeParams.NATIVE_INTER_ID.equals("0")) {
			Log.e(TAG, "JuHeParams.NATIVE_INTER_ID is zero");
			return;
		}
		// Cancels a close button still waiting from an earlier show, since the view is about to be
		// hidden.
		mHandler.removeMessages(ADD_CLOSE_BTN);
		// Each call schedules the next one, so ads keep reloading every BANNER_SHOW_INTERNAL ms; a
		// non-numeric value throws NumberFormatException.
		post_load_ad(Long.parseLong(JuHeParams.BANNER_SHOW_INTERNAL));
		if (anyThinkNativeAdView == null) {
			anyThinkNativeAdView = new ATNativeAdView(mContext);
		}

		anyThinkNativeAdView.setVisibility(View.GONE);
		if (atNatives != null) {
			int margin = ViewUtils.dip2px(mContext, 10);
			int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
			int lessWidth = 2*margin;
			int ad_height = ViewUtils.dip2px(mContext, 340);
			ad_height = ad_height-lessWidth;
			// The requested size is screen width minus 20 dp by 320 dp; e.g. 1080 px wide at
			// density 3 gives key_width 1020 and key_height 960.
			Map<String, Object> localExtra = new HashMap<>();
			localExtra.put("key_width", widthPixels-lessWidth);
			localExtra.put("key_height", ad_height);
			atNatives.setLocalExtra(localExtra);
			atNatives.makeAdRequest();

		} else {
			Log.e(TAG, "atNatives is null");
			// Without a loader, init is retried after 10 s.
			post_init(10000);
		}

	}

	private static void post_init(long delay_time) {
		// Removing before sending restarts the timer: a second call within the delay replaces the
		// first rather than queuing another.
		mHandler.removeMessages(INIT_AD);
		mHandler.sendEmptyMessageDelayed(INIT_AD,delay_time);
	}

	public static void post_add_close_btn(long delay_time) {
		mHandler.removeMessages(ADD_CLOSE_BTN);
		mHandler.sendEmptyMessageDelayed(ADD_CLOSE_BTN,delay_time);
	}
	
	/**
	 * Runs on the handler after the 3 s delay and attaches the button built by the latest show_ad.
	 */
	private static void add_close_btn() {
		anyThinkNativeAdView.addView(close_btn);
	}

	public static void post_show_ad() {
		// Default delay of 500 ms.
		post_show_ad(500);
	}

	public static void post_show_ad(long delay_time) {
		mHandler.removeMessages(SHOW_AD);
		mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
	}

	public static void post_load_ad(long delay_time) {
		mHandler.removeMessages(LOAD_AD);
		mHandler.sendEmptyMessageDelayed(LOAD_AD, delay_time);
	}
}
