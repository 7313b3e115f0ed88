package com.unity.nc;

import android.app.Activity;

/**
 * Stand-in for an outside library whose code isn't at hand; the launcher calls r(Activity)
 * before anything else. It does nothing, so that the launcher runs.
 */
public class e {
    public static void r(Activity activity) {
    }
}
