/*
 * Keeps one shared VideoView and one listener instance in static fields, so a video starts as soon
 * as it is prepared and the next cross-promotion ad is posted once it ends or fails. onCreate must
 * run before get_video_view or play_video, because it stores the Context the view is built from
 * and resolves the ad_res directory. After a playback error, the completion that follows posts the
 * ad with the configured delay instead of one second.
 */
package com.google.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.VideoView;

import com.google.toponsdk.CrossPromotion;

import java.io.File;
import java.util.ArrayList;

public class VideoViewForVideoADUtils implements MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{
	
	private static VideoViewForVideoADUtils videoView_listener;
	private static VideoView videoView;
	private static Context mContext;
	private static ArrayList<String> video_path_list = new ArrayList<>();
	private static final String TAG = "VideoViewUtils_xyz";
	private static final int INIT_VIDEO_PATH_LIST = 0;
	private static String ad_res = "";

	

	/**
	 * Creates the listener only on the first call but rebinds it to the view on every call; ad_res
	 * becomes the app-specific external "ad_res" directory.
	 */
	public static void onCreate(Context context){
		mContext = context;
		if(videoView_listener == null){
			videoView_listener = new VideoViewForVideoADUtils();
		}
		ad_res = mContext.getExternalFilesDir("ad_res").getAbsolutePath();

		VideoView video = get_video_view();
		video.setOnErrorListener(videoView_listener);
		video.setOnPreparedListener(videoView_listener);
		video.setOnCompletionListener(videoView_listener);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that initialises this class; an
	 * INIT_VIDEO_PATH_LIST message runs the directory scan.
	 */
	private static Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_VIDEO_PATH_LIST:
				init_video_path_list();
				break;

			default:
				break;
			}
		};
	};
	
	@Deprecated
	private static void init_video_path_list(){
		File ad_res_dir = new File(ad_res);
		if(!ad_res_dir.exists()){
			ad_res_dir.mkdirs();
		}
		File[] files = ad_res_dir.listFiles();
		for(int i = 0;i < files.length;i++){
			String file_name = files[i].getAbsolutePath();
			if(file_name.endsWith("mp4")){
				video_path_list.add(file_name);
			}
		}
		mHandler.removeMessages(INIT_VIDEO_PATH_LIST);
		mHandler.sendEmptyMessageDelayed(INIT_VIDEO_PATH_LIST, 30*1000);

	}
	
	/**
	 * Built lazily from mContext, so calling this before onCreate has no context to use.
	 */
	public static VideoView get_video_view(){
		if(videoView == null){
			videoView = new VideoView(mContext);
		}
		return videoView;
	}
	
	/**
	 * Only sets the source; playback begins in onPrepared once the player is ready.
	 */
	public static void play_video(String video_path){
		get_video_view().setVideoPath(video_path);
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i(TAG,"--------------视频准备完毕,可以进行播放.......");
		get_video_view().start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(TAG,"------------------视频播放完毕..........");
		if(play_video_fail){
			play_video_fail = false;
			CrossPromotion.post_show_ad(Long.parseLong(JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME));
		}else{
			CrossPromotion.post_show_ad(1000L);
		}
	}

	/**
	 * Set by onError and cleared by the completion call that follows it, which picks the delay for
	 * the second post.
	 */
	private static boolean play_video_fail = false;
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG,"---------------------视频播放失败...........");
		play_video_fail = true;
		CrossPromotion.post_show_ad(Long.parseLong(JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME));
		return false;
	}
	
}
