/*
 * Shows a short toast through the application context, so no Activity is needed.
 */
package com.lanlalor.coinalert.utils;

import android.widget.Toast;

import com.lanlalor.coinalert.CoinApplication;

public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(CoinApplication.get(), message, Toast.LENGTH_SHORT).show();
    }
}
