package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment's FragmentActivity, which no registry here serves. The app uses
 * it only as the splash screen's base, so it is a plain Activity.
 */
public class FragmentActivity extends Activity {
}
