/*
 * Reports whether the device has a network in the connected state by scanning each network the
 * connectivity service lists and stopping at the first connected one.
 */
package com.google.liferestartutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class MainUtils {
	private static final String TAG = "MainUtils_xyz";
	
	/**
	 * Returns false when the service or its list is missing or no entry is connected, but any
	 * exception while reading makes it return true instead.
	 */
	public static boolean isNetworkAvailable(Context activity) {
        try{
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.d(TAG, "网络连接正常~~~");
                        return true;
                    }
                }
            }
        }
        }catch(Exception e){
        	// Assume a connection when the state cannot be read
        	return true;
        }
        return false;
	}
}
