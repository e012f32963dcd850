/*
 * One eager instance reads and writes a single private preferences file through the application
 * context from CoinApplication.get, fetching the SharedPreferences again on every call. Writes use
 * apply, which updates the in-memory copy at once and saves to disk later. A read right after a
 * put therefore already sees the new list.
 */
package com.lanlalor.coinalert.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlalor.coinalert.CoinApplication;
import com.lanlalor.coinalert.object.TransactionObject;

import java.util.List;

/**
 * Keeps the watched coins as a JSON string in the app's SharedPreferences.
 */
public class PreferencesManager {
    private static final String PREFERENCES_NAME = "coinalert";
    private static final PreferencesManager INSTANCE = new PreferencesManager();

    public static PreferencesManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        return CoinApplication.get().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void putListEnableNotification(String key, String json) {
        getPreferences().edit().putString(key, json).apply();
    }

    /**
     * Null while nothing is saved under the key.
     */
    public List<TransactionObject> getListEnableNotification(String key) {
        return JsonParser.getListTransaction(getPreferences().getString(key, ""));
    }
}
