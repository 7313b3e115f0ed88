/*
 * Launches the game Activity recorded in GameConfig and unpacks zip archives from the app's assets
 * into its private data directory or its external files directory. Both unzip forms share one
 * streaming loop that creates folders as needed and overwrites files of the same name.
 */
package gamelib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import gamelib.GameConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GlobalUtil {
    private static final String Tag = "GlobalUtil";

    // 启动具体游戏的 Activity
    public static void startMainActivity(Activity activity) {
        // GameConfig.mainActivityClass must already be set, as GameApi.init_lib does.
        activity.startActivity(new Intent(activity, GameConfig.mainActivityClass));
    }

    // 把 assets 中的存档 zip 解压到应用的数据目录
    public static void unzipDataFile(Context context, String assetName) {
        unzipAsset(context, assetName, new File(context.getApplicationInfo().dataDir));
    }

    // 把 assets 中的存档 zip 解压到应用的外部文件目录
    public static void unzipExtDataFile(Context context, String assetName) {
        unzipAsset(context, assetName, context.getExternalFilesDir(null));
    }

    /**
     * A missing asset unpacks nothing: the error is only logged.
     */
    private static void unzipAsset(Context context, String assetName, File dir) {
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names are resolved as paths under dir, so a name such as a/b.txt lands in
                // a subfolder.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Needed because an archive may hold a file without a separate entry for its
                // folder.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read returns -1 at the end of the current entry, so each copy stops there
                    // and getNextEntry moves on.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // Any IOException, even midway, stops the unpack and keeps the files written so far.
            Log.w(Tag, "unzip " + assetName + " : " + e);
        }
    }
}
