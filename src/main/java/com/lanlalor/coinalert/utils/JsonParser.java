package com.lanlalor.coinalert.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlalor.coinalert.object.TransactionObject;

import java.util.ArrayList;

/**
 * One shared Gson for the ticker's JSON and the saved coin list.
 */
public class JsonParser {
    public static Gson gson = new Gson();

    /**
     * Gives null for an empty string.
     */
    public static ArrayList<TransactionObject> getListTransaction(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<TransactionObject>>() {
        }.getType());
    }
}
