/*
 * Keeps the app context in a public static field and forwards create, resume and pause to matching
 * static methods of another helper; onDestroy does nothing.
 */
package com.google.utils;

import android.content.Context;

public class GlobalApi {
    public  static Context mContext;

    public  static void onCreate(Context context){
        mContext = context;
        UmengApi.onCreate(mContext);

    }

    public  static void onResume(){
        UmengApi.onResume();
    }

    public  static void onPause(){
        UmengApi.onPause();
    }

    public  static void onDestroy(){

    }


}
