/*
 * All state is static: init_service must run first, as it keeps the application context every
 * helper reads and creates the binder that onBind returns. Callers queue through
 * binder.startDownload, which stores the DownloadManager id under the URL's last path segment;
 * check_file_has_downloaded only tests that such an id was stored, not that the download finished,
 * get_download_id_by_name reads it back, and getDownloadPercent asks DownloadManager for that id's
 * progress.
 */
package com.google.utils.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

/**
 * Downloads promoted APKs through the system DownloadManager into the app's external Downloads
 * folder. The DownloadManager id of each file name is kept in preferences, so it lasts.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService_xyz";
    private static final String SP_NAME = "download_ids";
    private static Context mContext;
    public static DownloadBinder binder;

    public static void init_service(Activity activity) {
        mContext = activity.getApplicationContext();
        binder = new DownloadBinder();
        activity.startService(new Intent(activity, DownloadService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static class DownloadBinder extends Binder {
        public void startDownload(String url) {
            String file_name = get_file_name_in_download_url(url);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, file_name);
            request.setTitle(file_name);
            long id = get_download_manager().enqueue(request);
            Log.d(TAG, "start download " + url + " id : " + id);
            // Keyed by file name, so queuing the same name again overwrites the earlier id.
            mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(file_name, id).commit();
        }
    }

    public static String get_file_name_in_download_url(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public static boolean check_file_has_downloaded(String file_name) {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).contains(file_name);
    }

    public static long get_download_id_by_name(String file_name) {
        // -1 when no id was stored for the name.
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(file_name, -1);
    }

    // 下载进度, 0 到 100
    public static int getDownloadPercent(long download_id) {
        Cursor cursor = get_download_manager().query(new DownloadManager.Query().setFilterById(download_id));
        int percent = 0;
        if (cursor.moveToFirst()) {
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // DownloadManager reports the total as -1 until it is known, so the guard keeps 0
            // there and never divides by zero.
            if (total > 0) {
                // The product is taken in long before dividing: 1500 of 3000 bytes gives 150000 /
                // 3000 = 50.
                percent = (int) (done * 100 / total);
            }
        }
        cursor.close();
        return percent;
    }

    private static DownloadManager get_download_manager() {
        return (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
