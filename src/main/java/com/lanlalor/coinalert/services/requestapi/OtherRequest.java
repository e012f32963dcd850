/*
 * Issues the ticker request: getTransactions builds the query, records the call in the shared
 * in-flight list and enqueues it. The outcome then goes to ApiRequest's checkResponse or
 * getResponseWhenError under TAG_GET_TRANSACTION.
 */
package com.lanlalor.coinalert.services.requestapi;

import com.lanlalor.coinalert.services.listenerapi.OnResponse;
import com.lanlalor.coinalert.services.response.ResponseObj;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherRequest extends ApiRequest {

    /**
     * Each call constructs a new instance, so every request gets its own Retrofit and HTTP client.
     */
    public static OtherRequest getInstance() {
        initApi();
        return new OtherRequest();
    }

    public void getTransactions(final OnResponse<String, ResponseObj> mResponse, String convert, int limit) {
        // onStart runs synchronously, before the request is sent.
        mResponse.onStart();
        Map<String, String> data = new HashMap<String, String>();
        data.put("convert", convert);
        data.put("limit", String.valueOf(limit));

        Call<ResponseBody> call = mService.getTransactions(data);
        mList.add(call);

        // Retrofit on Android delivers these callbacks on the main thread, since no other callback
        // executor is set.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                checkResponse(response, call, mResponse, TAG_GET_TRANSACTION);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getResponseWhenError(mResponse, call, t, TAG_GET_TRANSACTION);
            }
        });
    }
}
