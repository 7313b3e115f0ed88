/*
 * Shows a full-screen grid of cross-promoted games over the host activity; a tap either installs
 * an APK that has already been downloaded or asks before starting a download. onCreate inflates
 * the layout, starts the download service and the config fetch, then posts INIT_VIEW 5000 ms
 * later. init_view wires the grid and sets the adapter, which reposts itself every 2000 ms while
 * the config map has no keys. All state is static, and dict_keys is re-read from
 * CrossPromotion.config_dic by the adapter and the click handlers, so a grid position maps to the
 * map's key order at that moment. mActivity must be set by onCreate before any other method runs.
 */
package com.google.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.toponsdk.CrossPromotion;
import com.google.utils.download.DownloadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowMoreAppGridView {
    private static String TAG = "ShowMoreAppGridView_xyz";
    private static LinearLayout root;
    private static GridView gview;
    private static List<Map<String, Object>> data_list;
    /**
     * Snapshot of config_dic's keys, where index i is grid position i; it stays null until the
     * first adapter is built or a click happens.
     */
    private static Object dict_keys[];
    private static SimpleAdapter sim_adapter;
    public static Activity mActivity;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * loads this class and runs the posted steps there one at a time.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_VIEW: {
                    init_view();
                    break;
                }
                case SHOW_AD :{
                    show_ad();
                    break;
                }
                case SET_ADAPTER: {
                    set_adapter();
                    break;
                }
            }
        }
    };

    /**
     * Removing any pending SET_ADAPTER first keeps at most one retry queued, so repeated calls
     * only restart the delay.
     */
    private static void post_set_adapter(long delay_time) {
        mHandler.removeMessages(SET_ADAPTER);
        mHandler.sendEmptyMessageDelayed(SET_ADAPTER, delay_time);
    }

    /**
     * Builds a fresh adapter on every call; while dict_keys is still empty it schedules another
     * try in 2000 ms, so the grid fills once config_dic has entries.
     */
    private static void set_adapter() {
        ImageAdapter imgAdapter = new ImageAdapter(mActivity);
        gview.setAdapter(imgAdapter);
        if(dict_keys.length <= 0)
            post_set_adapter(2000);
    }

    /**
     * Needs root, which onCreate inflates, and is therefore only reached through the delayed
     * INIT_VIEW message.
     */
    private static void init_view() {
        gview = root.findViewById(ViewUtils.getIdResourceId("gv_app"));
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ad_click_event(position);
            }
        });
        set_adapter();
    }

    private static void ad_click_event(final int which_item) {
        // Re-reads the keys so which_item indexes the same order the adapter used when it drew the
        // grid.
        dict_keys = CrossPromotion.config_dic.keySet().toArray();
        HashMap map = CrossPromotion.config_dic.get(dict_keys[which_item]);
        String game_name =  (String) map.get(CrossPromotion.game_name_key);
        String apk_download_url = (String) map.get(CrossPromotion.apk_download_url_key);
        String local_file_name = DownloadService.get_file_name_in_download_url(apk_download_url);
        // A file already present means the download has either finished or is still running; a
        // percent above 99 installs from the app's external Downloads directory, and anything
        // lower only shows a toast.
        if(DownloadService.check_file_has_downloaded(local_file_name)) {
            Log.d(TAG, game_name + " 已经被下载, 不用重复下载");
            long downloadId = DownloadService.get_download_id_by_name(local_file_name);
            int download_percent = DownloadService.getDownloadPercent(downloadId);
            if(download_percent > 99) {
                // The second argument is the package name with ".install" appended, e.g.
                // com.example.game gives "com.example.game.install".
                ApkUtils.install_apk(mActivity, mActivity.getPackageName() + ".install", mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + local_file_name);
            } else {
                Toast.makeText(mActivity, game_name + "  在下载中", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The listener array pairs with the button labels: 取消 gets null, and 下载 gets the
            // callback that starts the download.
            ViewUtils.show_dialog("提示", "您是否要下载 " + game_name + " ?",
                    new String[]{"取消", "下载"}, new DialogInterface.OnClickListener[]{null, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            start_download_app(which_item);
                        }
                    }
                    });
        }
    }

    /**
     * Looks the entry up again by position rather than receiving the map. It records the click
     * event with the game name as label, then hands the URL to DownloadService.binder, which is
     * read at click time.
     */
    private static void start_download_app(int which_item) {
        dict_keys = CrossPromotion.config_dic.keySet().toArray();
        HashMap map = CrossPromotion.config_dic.get(dict_keys[which_item]);
        String game_name =  (String) map.get(CrossPromotion.game_name_key);
        String apk_download_url = (String) map.get(CrossPromotion.apk_download_url_key);
        Toast.makeText(mActivity, "开始下载 : " + game_name, Toast.LENGTH_SHORT).show();
        UmengApi.set_event_label(game_name);
        UmengApi.onUmengEvent(UmengApi.CROSS_PROMOTION_AD_CLICK, UmengApi.event_label);
        DownloadService.binder.startDownload(apk_download_url);
    }

    private static void goto_web_browser(String ad_url) {
        // Opens the URL with an ACTION_VIEW intent, so the system chooses which app handles it.
        Uri uri = Uri.parse(ad_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    /**
     * Builds every cell from config_dic: the entry's local ad image, or the app icon when that
     * image can't be loaded, with rounded corners above the game name.
     */
    public static class ImageAdapter extends BaseAdapter {
        private static final String TAG = "ImageAdapter_juhe_xyz";
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
            dict_keys = CrossPromotion.config_dic.keySet().toArray();
        }

        public int getCount() {
            // Refreshes the shared dict_keys on every count, so getView and the click handlers
            // index the key order read here.
            dict_keys = CrossPromotion.config_dic.keySet().toArray();
            return dict_keys.length;
        }

        /**
         * Items are identified only by position; the data is looked up through dict_keys.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call builds a new LinearLayout and nothing carries
            // over from a recycled cell.
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);
            HashMap map = CrossPromotion.config_dic.get(dict_keys[position]);
            String ad_content_path = (String) map.get(CrossPromotion.ad_content_path_key);
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            // A missing ad file is only logged; imageView then has no drawable, which sends it to
            // the app-icon branch below.
            try {
                imageView = ViewUtils.getImageView(mContext, imageView, ViewUtils.getImageDrawable(new FileInputStream(ad_content_path)),100, 100,
                        Gravity.CENTER, new int[]{0, 0, 0, 0}, params);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e(ImageAdapter.TAG, "加载图片出错 : " + e.getMessage());
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Drawable drawable = imageView.getDrawable();
            Bitmap bitmap = null;
            // fall back to the app icon when the promotion image could not be loaded
            if(drawable == null)
                bitmap = ImageUtil.drawableToBitmap(ApkUtils.get_app_drawable(mActivity), ViewUtils.dip2px(mActivity, 100), ViewUtils.dip2px(mActivity, 100));
            else
                bitmap = ImageUtil.drawableToBitmap(drawable, ViewUtils.dip2px(mActivity, 100), ViewUtils.dip2px(mActivity, 100));
            // Both branches produce a bitmap of the same dip2px(100) size before the corners are
            // rounded with a dip2px(20) radius.
            bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, ViewUtils.dip2px(mActivity, 20));
            imageView.setImageBitmap(bitmap);
            ll.addView(imageView);
            TextView gameNameTextView = new TextView(mContext);
            gameNameTextView.setText((String)map.get(CrossPromotion.game_name_key));
            gameNameTextView.setTextColor(0xFF000000);
            // Reuses params, which is WRAP_CONTENT and centered, for the label; the same params
            // were already passed to ViewUtils.getImageView for the image.
            ll.addView(gameNameTextView, params);
            return ll;
        }
    }

    public static void onCreate(Activity activity) {
        // mActivity is stored before the flag check, so the removal helpers can still reach the
        // activity; when the flag isn't "1", nothing is inflated and root stays null.
        mActivity = activity;
        if(!JuHeParams.NEED_CROSS_PROMOTION_GRIDVIEW.equals("1"))
            return;
        DownloadService.init_service(mActivity);
        root = (LinearLayout) LinearLayout.inflate(mActivity,
                ViewUtils.getLayoutResourceId("my_grid_view"), null);

        root.findViewById(ViewUtils.getIdResourceId("my_grid_view_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove_view_in_activity();
            }
        });
        data_list = new ArrayList<Map<String, Object>>();
        CrossPromotion.init_has_install_package_name_list();
        CrossPromotion.download_config_and_file();
        // The grid is built 5000 ms later rather than now, which gives the download started above
        // time to fill config_dic; set_adapter retries if it is still empty.
        mHandler.removeMessages(INIT_VIEW);
        mHandler.sendEmptyMessageDelayed(INIT_VIEW, 5000);
    }

    private static final int INIT_VIEW = 0;
    private static final int SHOW_AD = 1;
    private static final int SET_ADAPTER = 2;
    public static void post_show_ad(long delay_time) {
        // Replaces any pending SHOW_AD, so only the latest requested delay counts.
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
    }

    public static void show_ad() {
        if(!JuHeParams.NEED_CROSS_PROMOTION_GRIDVIEW.equals("1"))
            return;
        // The view is attached first and then removed again behind a "loading" dialog if no keys
        // have been read yet; the show event is only recorded when entries exist.
        add_view_to_activity();
        if(dict_keys == null || dict_keys.length <= 0) {
            ViewUtils.show_dialog("友情提示", "正在加载中, 请稍后再试...", new String[]{"好的"}, new DialogInterface.OnClickListener[]{null});
            remove_view_in_activity();
            return;
        }
        UmengApi.set_event_label("show_more_ad");
        UmengApi.onUmengEvent(UmengApi.CROSS_PROMOTION_AD_SHOW, UmengApi.event_label);
    }

    public static ViewGroup get_activity_root_view() {
        return (ViewGroup) mActivity.getWindow().getDecorView();
    }

    public static void remove_view_in_activity() {
        // removeView with a view that isn't a child has no effect, which lets add_view_to_activity
        // call this without checking first.
        get_activity_root_view().removeView(root);
    }

    public static void add_view_to_activity() {
        // Detaching first keeps root from being added twice, which would throw because a view can
        // have only one parent.
        remove_view_in_activity();
        get_activity_root_view().addView(root);
    }
}
