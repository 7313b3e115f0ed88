/*
 * Builds the consent dialogs shown before play and reports whether consent is recorded.
 * showProtocalDialog2 inflates a layout and fills the consent text with the app name and an
 * optional service-terms phrase. It wires the two text views to open ProtocalActivity, the OK
 * button to dismiss and then call okListener 1 s later on the main thread, and cancel to end the
 * process. The resource helpers resolve ids by name at runtime and return 0 when the name is not
 * found.
 */
package gamelib.protocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.Channel;
import gamelib.util.LayoutUtil;

// 隐私协议弹窗
public class ProtocalApi {

	private static final String Tag = "ProtocalApi";

	private static String msg = "《%s》是一款单机游戏。点击确定接受我们的条款和隐私保护政策。";
	/**
	 * String.format puts the app name and patch in.
	 */
	private static String msg2 = "欢迎来到《%s》。我们非常重视您的个人信息保护,在您进入游戏之前,请阅读并同意我们的%s《隐私政策》说明,同意才可进入游戏哦。";
	/**
	 * Inserted as the second argument of msg2; with it, the sentence names both the service terms
	 * and the privacy policy.
	 */
	private static String patch = "《服务条款》和";

	// 获取id
	public static int getIdResourceId(Context activity, String name) {

		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	// 获取布局layout
	public static int getLayoutResourceId(Context activity, String name) {

		return activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
	}

	// 获取布局style
	public static int getStyleResourceId(Context activity, String name) {

		return activity.getResources().getIdentifier(name, "style", activity.getPackageName());
	}
	
	/**
	 * Rounds to the nearest pixel; 18 dp at density 2.75 gives 49.5 + 0.5 = 50 px.
	 */
	public static int dip2px(Context mActivity, float dpValue) {
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}
	// get the DisplayMetrics
	public static DisplayMetrics getDisplayMetrics(Context context) {
		// A null context or a missing window service returns zeroed metrics, so the width reads 0.
		DisplayMetrics dm = new DisplayMetrics();
		if (context != null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null)
				wm.getDefaultDisplay().getMetrics(dm);
		}
		return dm;
	}

	/**
	 * The policy button re-shows this dialog before opening ProtocalActivity, because an
	 * AlertDialog button dismisses the dialog; returning from the policy screen then finds the
	 * prompt again. The negative button carries okListener.
	 */
	public static void showProtocalDialog(final Activity activity, final DialogInterface.OnClickListener okListener) {
		
		Log.e(Tag, "showProtocalDialog ");
		new AlertDialog.Builder(activity)
					.setMessage(msg = String.format(msg, GameApi.getAppName(activity)))
					.setPositiveButton("隐私政策", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {

							showProtocalDialog(activity, okListener);
							
							Intent intent = new Intent(activity, ProtocalActivity.class);
							activity.startActivity(intent);
						}
					})
					.setCancelable(false)
					.setNegativeButton("确定", okListener)
					.show();
	}
	
	/**
	 * Static so the button handlers, created before show() returns, can dismiss it; it holds the
	 * dialog from the latest call.
	 */
	static Dialog dialog;

	public static void showProtocalDialog2(final Activity activity, final DialogInterface.OnClickListener okListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(
				LayoutUtil.getLayoutResourceId(activity, "dynamic_permissions_layout"),
				LayoutUtil.getDecorView(activity), false);

		// Outside the matching channel, patch is cleared and permissions_2 is hidden. patch is
		// static, so once cleared it stays empty for later calls in the process.
		final boolean show_service_policy = GameConfig.channel == Channel.Huawei;
		if(!show_service_policy) {
			patch = "";
			v.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_2")).setVisibility(View.GONE);
		}

		TextView tv2 = v.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_2"));
		tv2.setText(String.format(msg2, GameApi.getAppName(activity), patch));

		v.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_1")).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(activity, ProtocalActivity.class);
				activity.startActivity(intent);
			}
		});

		v.findViewById(LayoutUtil.getIdResourceId(activity, "permissions_2")).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(activity, ProtocalActivity.class);
				intent.putExtra("xml_path","service_policy.html");

				activity.startActivity(intent);
			}
		});

		v.findViewById(LayoutUtil.getIdResourceId(activity, "btn_ok")).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// okListener gets a null dialog and which 0, so it must not rely on its dialog
				// argument; the 1 s delay lets the dismissal finish first.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {

						okListener.onClick(null, 0);
					}
				}, 1000);
			}
		});

		v.findViewById(LayoutUtil.getIdResourceId(activity, "btn_cancel")).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				System.exit(0);
				activity.finish();
			}
		});
		dialog = builder.setView(v).setCancelable(false).show();
	}
	
	/**
	 * With need_protocal off, this is always true, so HealthGameAnnouncementActivity skips the
	 * dialog and the SDK init in its listener.
	 */
	public static boolean getIsAgreeProtocol(Context context) {

		if(GameConfig.need_protocal) {

			return SharedInfoService.getInstance(context).getIsAgreeProtocol();
		} 
		return true;
	}
}
