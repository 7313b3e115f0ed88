/*
 * A Volley request that saves a URL's body to dir/file_name, skipping the transfer when a local
 * file of the same length already exists. get_new_instance makes a blocking GET to compare the
 * server's Content-Length with the local size; on a match it swaps in a fixed placeholder URL that
 * marks the request done at once, keeping the real URL in mTmpUrl. add_quest_2_queue queues the
 * request on one shared RequestQueue, parseNetworkResponse writes the bytes on a Volley worker
 * thread, and check_file_has_download blocks until file_has_download turns true. The blocking
 * network check means get_new_instance cannot run on Android's main thread.
 */
package com.google.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class VolleyUtils extends Request<File> {
	
	/**
	 * Turned true by setUrl for the placeholder, by deliverError and by parseNetworkResponse;
	 * nothing resets it to false.
	 */
	public boolean file_has_download = false;
	private static final String TAG = "VolleyUtils_xyz";
	private String mUrl = "";
	private String save_dir;
	private String file_name;
	/**
	 * The URL the caller asked for; it differs from mUrl only when the placeholder was
	 * substituted.
	 */
	private String mTmpUrl = "";
	/**
	 * Shared by every instance and created on the first add_quest_2_queue call.
	 */
	public static RequestQueue m_queue;


	public String getTmpUrl() {
		return mTmpUrl;
	}

	public void setTmpUrl(String mTmpUrl) {
		this.mTmpUrl = mTmpUrl;
	}

	/**
	 * Returns mUrl, which after get_new_instance holds the same URL that was passed to the Request
	 * constructor.
	 */
	@Override
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Passing the placeholder URL is what marks an unchanged file as done without downloading.
	 */
	private void setUrl(String mUrl) {
		if(mUrl.equals("https://wap.baidu.com/")){
			this.file_has_download = true;
		}
		this.mUrl = mUrl;
	}

	public String getSave_dir() {
		return save_dir;
	}

	public String getFile_name() {
		return file_name;
	}


	/**
	 * For example, dir "/data/ad_res" and name "a.mp4" give "/data/ad_res/a.mp4".
	 */
	public String get_file_path(){
		return save_dir + File.separator + file_name;
	}

	public static VolleyUtils get_new_instance(int method, String url, String dir, String file_name){
		Log.d(TAG,"req url is : " + url);
		String tmp_url;
		if(VolleyUtils.check_same_file_static(dir + File.separator + file_name, url)){
			Log.e(TAG,"get_new_instance this url is old");
			tmp_url = "https://wap.baidu.com/";
		}else{
			Log.e(TAG,"get_new_instance this url is new");
			tmp_url = url;
		}
		// The error listener does nothing; failures are seen only through deliverError setting
		// file_has_download.
		VolleyUtils volleyUtils = new VolleyUtils(method, tmp_url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {}
		},dir,file_name);
		// mTmpUrl must hold the real URL, so parseNetworkResponse can tell a placeholder response
		// from a real one.
		volleyUtils.setTmpUrl(url);
		volleyUtils.setUrl(tmp_url);
		return volleyUtils;
	}

	public VolleyUtils(int method, String url, Response.ErrorListener errorListener, String dir, String name) {
		super(method, url, errorListener);
		this.save_dir = dir;
		this.file_name = name;
	}

	/**
	 * Results are read from the saved file and file_has_download, not delivered here.
	 */
	@Override
	protected void deliverResponse(File file) {
	}

	@Override
	public void deliverError(VolleyError error) {
		// A failed request also ends the wait in check_file_has_download.
		file_has_download = true;
		super.deliverError(error);
	}

	/**
	 * The context is used only when the shared queue is first created; req need not be this
	 * instance.
	 */
	public void add_quest_2_queue(Context context, VolleyUtils req){
		if(m_queue == null){
			m_queue = Volley.newRequestQueue(context);
		}
		m_queue.add(req);
	}

	public boolean check_file_has_download(){
		// Blocks the calling thread, checking once a second, until a response is parsed, the
		// request fails or the URL was marked unchanged; it can only return true.
		while(!this.file_has_download){
			try {
				Thread.sleep(1000);
				Log.v(TAG,"file has download : " + file_has_download);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return this.file_has_download;
	}




	public long get_file_size(String file_path){
		File file = new File(file_path);
		return file.length();
	}

	/**
	 * Compares the local file length with the server's Content-Length, e.g. 1048576 and 1048576
	 * give true. A missing file, a non-200 code or an exception gives false so a download follows,
	 * and a missing header gives -1, which no existing file length matches.
	 */
	public static boolean check_same_file_static(String file_path, String web_url_str){
		boolean file_exist = new File(file_path).exists();
		if(!file_exist){
			return false;
		}
		try {
			URL url = new URL(web_url_str);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(3000);
			conn.setConnectTimeout(10000);
			int re_code = conn.getResponseCode();
			if(re_code == 200){
				long web_file_size = conn.getContentLength();
				conn.disconnect();
				Log.d(TAG,"has exist this file");
				Log.d(TAG,"web file size : " + web_file_size);
				File local_file = new File(file_path);
				long local_file_size = local_file.length();
				Log.d(TAG,"local file size : " + local_file_size);
				return web_file_size == local_file_size;
			}else{
				conn.disconnect();
				Log.e(TAG,"request failed code is : " + re_code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"get web file size error : " + e.toString());
		}
		Log.d(TAG,"this is new file");
		return false;
	}
	/**
	 * Same check as check_same_file_static, but against this request's path and getUrl(), which is
	 * the placeholder when one was substituted.
	 */
	public boolean has_same_file(){
		boolean file_exist = new File(get_file_path()).exists();
		if(!file_exist){
			return false;
		}
		String web_url_str = getUrl();
		try {
			URL url = new URL(web_url_str);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(3000);
			conn.setConnectTimeout(10000);
			int re_code = conn.getResponseCode();
			if(re_code == 200){
				long web_file_size = conn.getContentLength();
				conn.disconnect();
				Log.d(TAG,"has exist this file");
				return web_file_size == get_file_size(get_file_path());
			}else{
				conn.disconnect();
				Log.e(TAG,"request failed code is : " + re_code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"get web file size error : " + e.toString());
		}
		Log.d(TAG,"this is new file");
		return false;
	}

	@Override
	protected Response<File> parseNetworkResponse(NetworkResponse response) {
		String req_url = getTmpUrl();
		// Only a placeholder request reaches this branch: getUrl() is the placeholder while
		// mTmpUrl is the real URL, so nothing is written and the real URL is restored.
		if(!req_url.equals(getUrl()) && !req_url.equals("")){
			setUrl(req_url);
			file_has_download = true;
			Log.e(TAG,"parseNetworkResponse is same file");
			return null;
		}
		// The whole body is held in memory before it is written.
		byte[] bytes = response.data;//response中包含着文件信息
		File folder = new File(getSave_dir());
		if(!folder.exists()){
			folder.mkdirs();
		}
		// Overwrites any existing file; on a write failure the ParseError result sends Volley to
		// deliverError, which still ends the wait.
		try (FileOutputStream outputStream = new FileOutputStream(get_file_path())) {
			outputStream.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"save file error : " + e.toString());
			return Response.error(new ParseError(response));
		}
		// Set only after try-with-resources has closed the stream, so a waiting caller sees a
		// complete file.
		file_has_download = true;
		return Response.success(new File(get_file_path()), HttpHeaderParser.parseCacheHeaders(response));
	}


	/**
	 * Joins lines with no separator, so line breaks are dropped; returns an empty string when the
	 * file cannot be opened.
	 */
	public String fileToString() {
		Scanner scanner = null;
		String json_html = "";
		try {
			//读入文件内容
			scanner = new Scanner(new File(get_file_path()),"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return json_html;
		}

		StringBuffer buffer = new StringBuffer();
		while(scanner.hasNextLine()){
			buffer.append(scanner.nextLine());
		}
		scanner.close();
		return buffer.toString();
	}
}
