/*
 * An Activity base class whose startActivity(Intent) override either passes an intent on or
 * silently drops it, judged by the target class name and the data URI. Targets whose class name
 * contains one of the listed package strings go through. The rest go through only if their data
 * contains the listed marker, or contains neither "market:" nor "http". Dropped intents give the
 * caller no exception and no result.
 */
package com.google.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class IntentNextActivityFilter extends Activity{
    private static final String TAG = "Filter_xyz";


    @Override
    public void startActivity(Intent intent){
        if(intent != null ){
            try{
                // A null component or null data makes its getter chain throw inside its own try,
                // leaving this default so the checks still run.
                String component = "";
                String data = "";
                try
                {
                    component = intent.getComponent().getClassName();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    data = intent.getData().toString();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                Log.e(TAG, component);
                Log.e(TAG,data);

                if(component.contains("com.google.yexiaolong.VideoActivity")
                        ||component.contains("com.bytedance")||component.contains("com.ss.android")
                        ||component.contains("com.kwad.sdk")||component.contains("com.kwad1.sdk")
                        ||component.contains("com.kwad2.sdk")||component.contains("com.kwad3.sdk")
                        ||component.contains("com.anythink")||component.contains("com.unity3d.ads")
                        ||component.contains("com.vungle")
                        ||component.contains("com.facebook.ads")||component.contains("com.qq.e.ads") ){
                    Log.e(TAG, "I am be call... " );
                    super.startActivity( intent);
                    Log.e(TAG, "I am be call  end... ");
                    return;
                }else if(data.contains("migamecenter")||(!data.contains("market:")&&!data.contains("http"))){
                    super.startActivity( intent);
                    return;
                }else {
                    return;
                }
            }catch(Exception e){
                Log.e(TAG, "DisableGoogleJump.startActivity(Intent intent)  出异常了");
                e.printStackTrace();
            }
        }else{
            // A null intent is only logged, never started.
            Log.e(TAG, "intent 是空的");
        }
    }

}
