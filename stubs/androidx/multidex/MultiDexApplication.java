package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for androidx.multidex's MultiDexApplication, which no registry here serves. This host
 * has no secondary dex to load, so it is a plain Application.
 */
public class MultiDexApplication extends Application {
}
