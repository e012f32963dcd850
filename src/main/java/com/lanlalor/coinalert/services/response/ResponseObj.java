package com.lanlalor.coinalert.services.response;

import org.json.JSONArray;

/**
 * The outcome of one API call: an error message, or on success the JSON array of the body.
 * Gson also reads it from a server's error body, where a missing msg or code reads as empty.
 */
public class ResponseObj {
    private String msg;
    private String code;
    private transient JSONArray jsonArray;

    public ResponseObj(String msg) {
        this.msg = msg;
    }

    public ResponseObj(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }
}
