/*
 * Static helpers: a bounded random int, a check of whether the app's process is in the foreground,
 * the app's requested permissions, and an MD5 hex digest of bytes, which getSignMd5Str applies to
 * the first signing certificate. The lookup helpers catch their own errors and fall back to a
 * default instead of throwing. isHome falls back to true, the permission list to an empty array,
 * and the signature digest to an empty string.
 */
package com.google.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

public class MainUtils {


    /**
     * Returns a value from min_int inclusive to max_int exclusive. Example: (5, 10) gives 5 to 9.
     * It throws IllegalArgumentException when max_int is not greater than min_int.
     */
    public static int get_random_int(int min_int,int max_int){
        Random random = new Random();
        // The bound is max_int-min_int, which overflows for far-apart values such as
        // (Integer.MIN_VALUE, 1) and then throws like an empty range.
        return random.nextInt(max_int-min_int)+min_int;
    }

    public static void request_permission(Activity activity){
    }
    /**
     * 判断当前应用是否不在前台
     *
     * @param context 设备上下文
     * @return 当前应用不在前台时为 true
     */
    public static boolean isHome(Context context) {
        // Starts true, so any exception in the lookup reports the app as not in front.
        boolean isHome = true;
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // From API 21 on, it scans running processes instead of the top task.
            if (Build.VERSION.SDK_INT > 20) {


                // A null list makes the loop throw, and the catch leaves the result true.
                List<ActivityManager.RunningAppProcessInfo> appProcesss = am
                        .getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesss) {
                    // Only foreground processes count, and the match is a substring test: a listed
                    // package "com.a.b.x" also matches an app named "com.a.b".
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                        String[] pkgs = appProcess.pkgList;
                        for (String temp : pkgs) {
                            if (temp.contains(context.getPackageName()))

                                isHome = false;
                        }
                    }
                }

            } else {

                // The older path reads only the top task's activity package, with the same
                // substring match.
                List localList = am.getRunningTasks(1);
                ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) localList
                        .get(0);
                ComponentName topActivity = task.topActivity;
                String pkName = topActivity.getPackageName();
                if (pkName.contains(context.getPackageName())) {
                    isHome = false;
                } else {
                    isHome = true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHome;
    }


    //获取程序所有权限
    public static String[] myPermissions(Activity activity) {
        //获取包管理器
        PackageManager mPackageManager = activity.getPackageManager();

        // Returned when the package lookup fails. requestedPermissions is null when the manifest
        // requests none, so callers may get null too.
        String permissions[]={};
        try {
            //根据包名，包管理器获得一个PackageInfo对象
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            //取得申请的权限
            permissions= mPackageInfo.requestedPermissions;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissions;
    }

    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();
            // Each byte becomes two hex digits: 0x0A gives "a", which is padded to "0a", so a
            // 16-byte digest yields 32 characters.
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable nothing was appended, and the result is an empty string.
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    public static  String getSignMd5Str(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            return encryptionMD5(cert);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
