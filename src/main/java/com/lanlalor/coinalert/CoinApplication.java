/*
 * Keeps a process-wide reference to the running Application, which onCreate sets and the static
 * get() returns, and fills a DisplayMetrics from the default display at startup.
 */
package com.lanlalor.coinalert;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class CoinApplication extends Application {

    private static CoinApplication mInstance;

    /**
     * Returns null until onCreate has run in this process.
     */
    public static CoinApplication get() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // get metric display
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }
}
