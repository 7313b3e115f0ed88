/*
 * Shows a rotating cross-promotion ad in a floating window and lets the user download and install
 * the promoted app. onCreate builds the views and records installed package names. It then starts
 * a background thread that fetches the JSON config and keeps the status-1 entries in config_dic.
 * That thread drops entries whose package is already installed and downloads each ad's image, GIF
 * or video into the ad_res folder. A Handler drives display: each show_ad call picks a random
 * entry, fills the window and posts the next SHOW_AD, so ads keep cycling. A click uses the
 * app_download_url and game_name set by the latest show_ad.
 */
package com.google.toponsdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.Request;
import com.google.utils.ApkUtils;
import com.google.utils.DiyFloatWindowFramework;
import com.google.utils.FileUtils;
import com.google.utils.JuHeParams;
import com.google.utils.MainUtils;
import com.google.utils.UmengApi;
import com.google.utils.VideoViewForVideoADUtils;
import com.google.utils.ViewUtils;
import com.google.utils.VolleyUtils;
import com.google.utils.download.DownloadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossPromotion {
    private static final String TAG = "CrossPromotion_xyz";

    /**
     * Message codes for mHandler. post_hide_ad cancels both codes, and post_show_ad replaces any
     * pending SHOW_AD, so at most one is queued.
     */
    private static final int SHOW_AD = 0;
    private static final int HIDE_AD = 1;

    private static Context mContext ;

    private static LinearLayout ad_root_view;
    private static FrameLayout ad_content_view ;

    private static TextView game_name_tv ;
    private static TextView game_discription_tv;

    /**
     * Maps keys "ad0", "ad1" and so on to a map of the JSON fields below, plus the local file
     * path. The number is the index in the config's data array. The map is filled on the config
     * thread and read by show_ad.
     */
    public static HashMap<String, HashMap> config_dic = new HashMap<String, HashMap>();

    private static int request_config_error_count ;

    /**
     * Field names read from each object in the config's data array. The same strings are the keys
     * of the per-ad maps in config_dic.
     */
    public static String game_name_key = "name" ;
    public static String game_status_key = "status" ;
    public static String package_name_key = "pkgName" ;
    public static String apk_download_url_key = "apkUrl" ;
    public static String ad_content_url_key = "matUrl" ;
    public static String ad_content_type_key = "matType" ;
    public static String game_discription_key = "shotDesc" ;

    /**
     * Not a JSON field. save_config stores under it the local path ad_res/<last URL segment>,
     * where the ad file is saved and later read.
     */
    public static String ad_content_path_key = "ad_content_path" ;

    //已安装应用的包名(去掉渠道码)
    private static ArrayList<String> useful_package_name_list = new ArrayList<String>() ;

    private static DiyFloatWindowFramework float_window ;

    /**
     * Same folder and file name that the config download writes to. When the requests keep
     * returning nothing, get_local_config reads whatever copy is already there.
     */
    private static String local_config_file_path = "" ;
    private static String ad_res = "" ;

    private static boolean has_get_config ;

    /**
     * Set by show_ad from the entry on screen and read by ad_click_event and start_download_app,
     * so a click acts on the most recently shown ad.
     */
    private static String app_download_url = "" ;
    private static String game_name = "test app" ;

    /**
     * The file paths are set even when cross promotion is off. When it is on, context is cast to
     * Activity for DownloadService; a failed cast lands in the catch, is only logged and skips the
     * rest of setup.
     */
    public static void onCreate(Context context){
        mContext = context;
        // the more-games grid downloads through this class too, with or without the float
        local_config_file_path = mContext.getExternalFilesDir("config") + File.separator +  "cross_promotion_config.json" ;
        ad_res = mContext.getExternalFilesDir("ad_res").getAbsolutePath() ;

        if (JuHeParams.NEED_CROSS_PROMOTION.equals("1")){
            try {

                DownloadService.init_service((Activity) mContext);

                Log.e(TAG, "need cross promotion");

                Log.d(TAG, "CROSS_PROMOTION_POS_X : " + ViewUtils.px2dip(mContext ,JuHeParams.CROSS_PROMOTION_POS_X));
                Log.d(TAG, "CROSS_PROMOTION_POS_Y : " + ViewUtils.px2dip(mContext ,JuHeParams.CROSS_PROMOTION_POS_Y));

                // The float window and the installed-package list must exist before the config
                // thread starts. That thread may post SHOW_AD, and download_file filters against
                // the package list.
                init_ad_view();

                init_has_install_package_name_list() ;

                download_config_and_file();
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG, "初始化 crosspromotion 出错");
            }

        }
    }

    /**
     * 初始化广告布局
     */
    private static void init_ad_view(){
        // Inflates the cross_promotion layout once. Its views are kept in static fields and reused
        // by every show_ad call.
        View ad_view = LayoutInflater.from(mContext).inflate(ViewUtils.getLayoutResourceId("cross_promotion"), null);

        ad_content_view = ad_view.findViewById(ViewUtils.getIdResourceId("ad_content"));
        ad_root_view = ad_view.findViewById(ViewUtils.getIdResourceId("ad_root_view"));
        game_discription_tv = ad_view.findViewById(ViewUtils.getIdResourceId("game_describe"));
        ImageView ad_close_btn = ad_view.findViewById(ViewUtils.getIdResourceId("ad_close_btn"));
        game_name_tv = ad_view.findViewById(ViewUtils.getIdResourceId("game_name")) ;

        // Closing only hides the ad for a while. The hide is posted first because post_hide_ad
        // cancels pending SHOW_AD messages. The next show then comes after
        // CROSS_PROMOTION_SHOW_DELAY_TIME ms, which must parse as a long.
        ad_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post_hide_ad(500);
                post_show_ad(Long.parseLong(JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME));
            }
        });

        // Position and size come from JuHeParams. set_on_touch_listener hands a view's touches to
        // the float window, and show_ad repeats this for each content view it adds.
        float_window = new DiyFloatWindowFramework(mContext, JuHeParams.CROSS_PROMOTION_POS_X,
                JuHeParams.CROSS_PROMOTION_POS_Y, JuHeParams.CROSS_PROMOTION_WIDTH,JuHeParams.CROSS_PROMOTION_HEIGHT) ;
        float_window.onCreate();

        float_window.set_on_touch_listener(ad_root_view);

        ad_root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_click_event();
            }
        });
    }

    /**
     * 广告点击事件
     */
    private static void ad_click_event(){

        // Same hide-then-reschedule sequence as the close button, so the window disappears on
        // every ad click.
        post_hide_ad(500);
        post_show_ad(Long.parseLong(JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME));
        // The local APK name comes from the download URL. A file found under that name may still
        // be downloading, so DownloadService's percent decides: above 99 it installs from the
        // downloads folder, otherwise only a toast appears.
        String file_name = DownloadService.get_file_name_in_download_url(app_download_url) ;
        if (DownloadService.check_file_has_downloaded(file_name)){
            Log.d(TAG, game_name + " 已经被下载, 不用重复下载");
            Log.d(TAG, "apk path is : " + mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + file_name);

            int download_percent = DownloadService.getDownloadPercent(DownloadService.get_download_id_by_name(file_name));

            if (download_percent > 99){
                ApkUtils.install_apk((Activity) mContext,mContext.getPackageName() + ".install",mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + file_name);
            }else{
                Toast.makeText(mContext,game_name +"  在下载中", Toast.LENGTH_SHORT).show();
            }

        }else{
            // Not downloaded yet, so the user is asked first. The cancel button has no listener,
            // and only the second button starts the download.
            ViewUtils.show_dialog("提示", "您是否要下载 " + game_name + " ?", new String[]{"取消", "下载"}, new DialogInterface.OnClickListener[]{null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    start_download_app() ;
                }
            }}) ;
        }
    }

    private static void start_download_app(){
        // The game name becomes the analytics label here, so later CROSS_PROMOTION_AD_SHOW events
        // from post_show_ad carry it as well.
        Toast.makeText(mContext, "开始下载 : " + game_name, Toast.LENGTH_SHORT).show();
        UmengApi.event_label = game_name ;
        UmengApi.onUmengEvent("CROSS_PROMOTION_AD_CLICK", UmengApi.event_label);
        DownloadService.binder.startDownload(app_download_url);
    }


    /**
     * 使用 浏览器 打开链接
     * @param str_url
     */
    private static void goto_web_browser(String str_url){
        Uri uri = Uri.parse(str_url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ((Activity)mContext).startActivity(it);
    }

    /**
     * 定时显示广告
     * @param delay_time
     */
    public static void post_show_ad(long delay_time){

        // Only delays under 1000 ms log a show event. The 5 s and 10 s rotation posts from show_ad
        // do not.
        if (delay_time < 1000){
            UmengApi.onUmengEvent("CROSS_PROMOTION_AD_SHOW", UmengApi.event_label);
        }
        // Removing the pending SHOW_AD first keeps a single scheduled show, and the newest call's
        // timing wins.
        mHandler.removeMessages(SHOW_AD);

        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time) ;
    }

    public static void post_hide_ad(long delay_time){
        // Also cancels any pending show, so a caller that wants the ad back must call post_show_ad
        // after this, not before.
        mHandler.removeMessages(SHOW_AD);
        mHandler.removeMessages(HIDE_AD);

        mHandler.sendEmptyMessageDelayed(HIDE_AD, delay_time) ;
    }

    /**
     * Messages posted from the config download thread are still handled on this Handler's own
     * looper, where show_ad and hide_ad touch the views.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case SHOW_AD:
                    show_ad();
                    break;
                case HIDE_AD:
                    hide_ad() ;
                    break;
            }
        }
    };

    private static void hide_ad(){
        float_window.closeFloatWindows();
    }

    /**
     * get a random ad data's key
     * @return
     */
    private static String get_random_ad_key(){
        // Picks a key by walking the key set in iteration order. With 3 keys and a random value of
        // 2, the loop stops on the second key. Values past the end keep the last key, because the
        // iterator is not advanced further.
        Set<String> keys = config_dic.keySet() ;

        int count = keys.size() ;

        // With no entries, a fixed key that matches no "ad<i>" entry is returned. show_ad then
        // takes its missing-key branch and retries in 5 s.
        if (count < 1){
            return "ksdhfkjlsjdfkld" ;
        }

        Iterator iter = keys.iterator();

        int  random_ad_num = MainUtils.get_random_int(1,count + 1)  ;
        Log.d(TAG, "random ad num is : " + random_ad_num);

        String key = "" ;
        for (int i = 0 ; i < random_ad_num ; i ++){
            if (iter.hasNext()){
                key = (String) iter.next() ;
            }
        }

        return key ;
    }


    /**
     * Each call replaces the window content and schedules the next call itself, so once started
     * the ads keep rotating. The next call comes after 10 s for video and GIF, 5 s for images or a
     * missing file, and 2 s after an image read error.
     */
    public static void show_ad(){

        if(!JuHeParams.NEED_CROSS_PROMOTION.equals("1")){
            return ;
        }

        // The float window is shown and ad_root_view is re-added on every call. It is sized
        // CROSS_PROMOTION_WIDTH by CROSS_PROMOTION_HEIGHT, converted from dip to px.
        FrameLayout float_layout = float_window.get_float_frameLayout() ;

        float_window.showFloatWindows();

        float_layout.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dip2px(mContext,JuHeParams.CROSS_PROMOTION_WIDTH),
                ViewUtils.dip2px(mContext,JuHeParams.CROSS_PROMOTION_HEIGHT)) ;

        params.gravity = Gravity.CENTER ;

        float_layout.addView(ad_root_view , params);

        // The previous content is removed, and a WebView left over from a GIF ad is destroyed.
        View old_content_view = ad_content_view.getChildAt(0) ;
        ad_content_view.removeAllViews();
        if (old_content_view instanceof WebView) ((WebView) old_content_view).destroy();

        String ad_key = get_random_ad_key() ;

        if (config_dic.containsKey(ad_key)){

            HashMap info = config_dic.get(ad_key) ;

            String ad_content_path = (String) info.get(ad_content_path_key) ;
            String ad_discription  = (String) info.get(game_discription_key) ;
            String ad_type = (String) info.get(ad_content_type_key) ;

            // Name and download URL are stored before the file check, so a click during the 5 s
            // wait still targets this ad.
            app_download_url = (String) info.get(apk_download_url_key) ;

            game_name  = (String) info.get(game_name_key) ;

            //设置广告名字
            game_name_tv.setText(game_name);

            // The ad file is not on disk yet. The window stays up showing the name, and another ad
            // is tried in 5 s.
            if (!new File(ad_content_path).exists()){

                post_show_ad(5 * 1000);
                return ;
            }

            game_discription_tv.setText(ad_discription);

            // ad_type is the config's matType. Any value other than video, img or gif closes the
            // window without scheduling another show.
            if(ad_type.equals("video")){
                Log.w(TAG, "show video cross ad");

                VideoViewForVideoADUtils.onCreate(mContext);
                VideoView video_view = VideoViewForVideoADUtils.get_video_view() ;
                ad_content_view.addView(video_view);
                VideoViewForVideoADUtils.play_video(ad_content_path);

                float_window.set_on_touch_listener(video_view);

                post_show_ad(10 * 1000);
            }else if(ad_type.equals("img")){
                Log.w(TAG, "show img cross ad");

                // The next show is scheduled before the file is read. If reading fails, the catch
                // hides the window and posts a show in 2 s, which replaces this one.
                post_show_ad(5 * 1000);
                try {
                    InputStream img_stream = new FileInputStream(ad_content_path) ;

                    ImageView ad_img_view = ViewUtils.getImageView(mContext,img_stream,-1,-1, Gravity.CENTER, new int[]{0,0,0,0}, null) ;
                    img_stream.close();
                    ad_img_view.setScaleType(ImageView.ScaleType.FIT_XY);

                    float_window.set_on_touch_listener(ad_img_view);

                    ad_content_view.addView(ad_img_view);

                }catch (IOException e){
                    e.printStackTrace();
                    Log.e(TAG, "show img cross ad error : " + e.toString());

                    post_hide_ad(500);
                    post_show_ad(2 * 1000);
                }

            }else if(ad_type.equals("gif")){
                Log.w(TAG, "show gif cross ad");

                // The GIF is drawn as an HTML img in a WebView. The view is 20 dip shorter than
                // the window, and the img is 10 narrower and 40 shorter. For a 200 by 150 setting,
                // the view is 200 by 130 dip and the image 190 by 110.
                WebView webView = new WebView(mContext);
                FrameLayout.LayoutParams webview_layoutparams = new FrameLayout.LayoutParams(ViewUtils.dip2px(mContext,JuHeParams.CROSS_PROMOTION_WIDTH),
                        ViewUtils.dip2px(mContext,JuHeParams.CROSS_PROMOTION_HEIGHT - 20)) ;

                // An empty ImageView with the same layout params is added after the WebView, so it
                // lies on top and takes the click. It sends the click to ad_click_event, just as
                // the root view does.
                ImageView click_view = new ImageView(mContext) ;

                ad_content_view.addView(webView,webview_layoutparams);

                float_window.set_on_touch_listener(webView);
                float_window.set_on_touch_listener(click_view);

                click_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad_click_event();
                    }
                });

                String img_path = "file://" + ad_content_path ;
                Log.d(TAG, "url is : " + img_path);

                webView.loadDataWithBaseURL(null,
                        "<div><img src=\"" + img_path + "\" width=" + (JuHeParams.CROSS_PROMOTION_WIDTH - 10) +
                                " height="+(JuHeParams.CROSS_PROMOTION_HEIGHT - 40)+" /></div>","text/html", "utf-8", null);

                ad_content_view.addView(click_view, webview_layoutparams);

                post_show_ad(10 * 1000);

            }else {
                float_window.closeFloatWindows() ;
                Log.w(TAG, "error : ad type not find , error type is : " + ad_type);
            }
        }else {
            // Reached when the random key is not in config_dic, for example before any config has
            // loaded. The window closes and showing is retried every 5 s.
            Log.e(TAG, "error : config dict has not this key : " + ad_key);

            float_window.closeFloatWindows() ;

            post_show_ad(5 * 1000);
        }

    }

    /**
     * Appends the channel-stripped name of each package ApkUtils reports. The list is never
     * cleared, so calling this again only adds duplicates, which contains ignores.
     */
    public static void init_has_install_package_name_list(){
        List<String> package_names = ApkUtils.get_phone_all_apk_packagename(mContext,true) ;

        for (int i = 0 ; i< package_names.size() ; i++){
            String apk_package_name = delete_package_name_channel_name(package_names.get(i)) ;

            useful_package_name_list.add(apk_package_name) ;
        }
    }

    /***
     * 删除包名中的渠道码
     * @param package_name
     * @return
     */
    public static String delete_package_name_channel_name(String package_name){
        // Removes every occurrence of each marker, anywhere in the name, in turn. dy2 and 2dy go
        // before dy so they vanish whole: com.x.gamedy2 becomes com.x.game, whereas stripping dy
        // first would leave com.x.game2.
        return package_name.replace("dy2","").replace("2dy","").replace("csj","").replace("dy","");
    }

    /***
     * 检测是否已经下载了该应用
     * @param package_name
     * @return
     */
    public static boolean check_is_repeat_apk(String package_name){
        // Both sides are stripped the same way, so an installed com.x.gamedy and a configured
        // com.x.gamecsj count as the same app.
        package_name = delete_package_name_channel_name(package_name) ;

        if (useful_package_name_list.contains(package_name)){
            return true ;
        }else{
            return false ;
        }
    }

    /**
     * 下载配置和附件
     */
    public static void download_config_and_file(){

        // Network and file work run off the calling thread. On an empty result the method calls
        // itself, which starts a fresh thread, up to three times. The error count is never reset,
        // so those three retries are shared across all calls.
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();

                VolleyUtils volleyUtils = VolleyUtils.get_new_instance(Request.Method.GET, JuHeParams.CROSS_PROMOTION_CONFIG_URL,
                        mContext.getExternalFilesDir("config").getAbsolutePath(), "cross_promotion_config.json");

                volleyUtils.add_quest_2_queue(mContext, volleyUtils);

                volleyUtils.check_file_has_download() ;

                String config_str = volleyUtils.fileToString() ;

                if (config_str.equals("")){
                    if (request_config_error_count < 3){
                        request_config_error_count ++ ;

                        Log.e(TAG, "read config error, retry : " + request_config_error_count);
                        download_config_and_file();
                        return;
                    }else {
                        // After three empty reads, the file at local_config_file_path is used
                        // instead. If that is empty too, has_get_config is set and no ads are
                        // loaded.
                        config_str = get_local_config() ;

                        if(config_str.equals("")){
                            has_get_config = true ;
                            return ;
                        }
                    }
                }

                Log.e(TAG, "config str : " + config_str);
                // Must run before download_file, which iterates the entries save_config adds.
                save_config(config_str);

                //下载广告附件
                download_file() ;

                has_get_config = true ;

                // With CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY equal to "1", the first ad is posted
                // 3 s after setup. Otherwise this thread does not start the rotation.
                if (JuHeParams.CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY.equals("1")){
                    post_show_ad(3000);
                }
            }
        };

        thread.start();

    }

    private static void test(){
        post_show_ad(500);
        post_hide_ad(500);
    }

    private static void download_file(){
        // Entries for installed apps are collected for removal, files already on disk are skipped,
        // and the rest are queued for download into ad_res.
        Iterator entries = config_dic.entrySet().iterator() ;

        ArrayList<String> error_keys = new ArrayList<String>() ;

        while (entries.hasNext()) {

            Map.Entry entry = (Map.Entry) entries.next();

            String key = (String) entry.getKey();

            if (config_dic.containsKey(key)){
                HashMap info = config_dic.get(key) ;

                String package_name  = (String) info.get(package_name_key) ;
                if (check_is_repeat_apk(package_name)){
                    error_keys.add(key);
                    Log.w(TAG, "find repeat app : " + package_name);
                }else{
                    String  ad_content_url  = (String) info.get(ad_content_url_key) ;
                    String  ad_content_path  = (String) info.get(ad_content_path_key) ;

                    //检测文件是否下载过了  , 不再重复下载
                    if (new File(ad_content_path).exists()){
                        Log.w(TAG, "该文件已经下载过了, 不再重复下载 : " + ad_content_path);
                        continue ;
                    }

                    // Recovers the file name that save_config appended. For ad_res /d/ad_res and
                    // path /d/ad_res/p1.gif, splitting on "/d/ad_res/" yields "" and "p1.gif".
                    String[] url_split = ad_content_path.split(ad_res + File.separator) ;

                    VolleyUtils volleyUtils = VolleyUtils.get_new_instance(Request.Method.GET, ad_content_url, ad_res, url_split[1]);

                    volleyUtils.add_quest_2_queue(mContext, volleyUtils);

                    volleyUtils.check_file_has_download() ;
                }
            }
        }

        // Removal happens after the loop, because changing the HashMap while its entry iterator is
        // in use would throw ConcurrentModificationException.
        for (int i = 0; i< error_keys.size() ; i ++){
            String key = error_keys.get(i) ;
            if (config_dic.containsKey(key)){
                config_dic.remove(key) ;
            }
        }
    }

    private static void save_config(String config_str){
        //解析配置文件,并保存起来
        try {
            // Expects an object with a "data" array, and every field read below must be present.
            // Otherwise a JSONException ends the loop and the entries added so far stay.
            // config_dic is not cleared, so a later parse overwrites matching "ad<i>" keys.
            JSONObject config_json = new JSONObject(config_str);

            JSONArray apks =  config_json.getJSONArray("data") ;

            for (int i = 0 ; i < apks.length() ; i++){
                JSONObject json_obj = apks.getJSONObject(i) ;

                int game_status = json_obj.getInt(game_status_key) ;

                // Only status 1 items are kept. The key uses the array index i, so skipped items
                // leave gaps such as ad0 followed by ad2.
                if (game_status == 1){
                    HashMap info = new HashMap() ;

                    info.put(game_name_key, json_obj.getString(game_name_key));
                    info.put(package_name_key, json_obj.getString(package_name_key));
                    info.put(apk_download_url_key, json_obj.getString(apk_download_url_key));
                    String  ad_content_url  = json_obj.getString(ad_content_url_key) ;
                    info.put(ad_content_url_key,ad_content_url);
                    info.put(ad_content_type_key, json_obj.getString(ad_content_type_key));
                    info.put(game_discription_key, json_obj.getString(game_discription_key));

                    // The local file is named after the URL's last path segment: …/m/p1.gif is
                    // stored as ad_res/p1.gif. Two ads whose URLs end in the same name share one
                    // file.
                    String[] url_split = ad_content_url.split("/") ;
                    info.put(ad_content_path_key, ad_res + File.separator + url_split[url_split.length - 1]);

                    String ad_key = "ad" + i ;
                    config_dic.put(ad_key,info) ;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "读取 json 配置 出错 : " + e.toString());
        }
    }

    /**
     * 读本地配置文件
     *
     * @return
     */
    private static  String get_local_config(){
        // Any read error is logged and turned into "", which the caller treats as no config.
        try {
            return FileUtils.fileToString(local_config_file_path) ;
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "读取 本地 配置 出错 : " + e.toString());
            return "" ;
        }
    }
}
