/*
 * Package helpers: hands an APK file to the system installer through a FileProvider content URI,
 * lists installed package names with or without system apps, and loads the calling app's own icon.
 */
package com.google.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkUtils {

    // 通过 FileProvider 打开系统安装器安装 apk
    public static void install_apk(Activity activity, String authority, String apk_path) {
        // The authority must match a FileProvider declared in the manifest whose paths cover
        // apk_path, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, authority, new File(apk_path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    // 手机上已安装应用的包名, no_system 为 true 时不含系统应用
    public static List<String> get_phone_all_apk_packagename(Context context, boolean no_system) {
        List<String> names = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // A package with no applicationInfo counts as non-system, so it is listed either way.
            boolean system = info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!no_system || !system) {
                names.add(info.packageName);
            }
        }
        return names;
    }

    // 应用图标
    public static Drawable get_app_drawable(Activity activity) {
        return activity.getApplicationInfo().loadIcon(activity.getPackageManager());
    }
}
