/*
 * Launch activity that keeps ProtocalActivity's behaviour and forwards onCreate, onResume, onPause
 * and onDestroy to TopOnApi, each after the superclass call.
 */
package com.weldavia.main;

import android.os.Bundle;

import com.google.weldavia.ProtocalActivity;
import com.google.utils.TopOnApi;

public class MainActivity extends ProtocalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is passed as the context for TopOnApi's setup.
        TopOnApi.onCreate(this);
    }

    // Pass the activity life cycle on to TopOnApi
    @Override
    protected void onResume() {
        super.onResume();
        TopOnApi.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TopOnApi.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TopOnApi.onDestroy();
    }
}
