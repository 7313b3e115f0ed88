package com.google.liferestartutils;

import android.util.Log;

public class ReflectUtils {
    private static final String TAG = "ReflectUtils_xyz";

    /**
     * Calls a static method by name. A missing class or method, or one that throws, is logged and
     * not thrown.
     */
    public static void InvokeStaticVoidMethod(String className, String methodName, Class[] types, Object[] args) {
        try {
            Class.forName(className).getMethod(methodName, types).invoke(null, args);
        } catch (Exception e) {
            Log.e(TAG, "InvokeStaticVoidMethod " + className + "." + methodName + " : " + e);
        }
    }
}
