/*
 * Wraps overridePendingTransition with platform animations, and any other type keeps the default
 * transition. Call it right after startActivity or finish.
 */
package com.lanlalor.coinalert.utils;

import android.app.Activity;

/**
 * Screen transitions: 1 as a screen opens, 2 as it closes.
 */
public class AnimationActivityUtils {

    public static void startAnimation(Activity activity, int type) {
        if (type == 1) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else if (type == 2) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }
}
