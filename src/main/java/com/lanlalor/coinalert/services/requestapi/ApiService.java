package com.lanlalor.coinalert.services.requestapi;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface ApiService {
    /**
     * Retrofit requires the base URL to end in "/", and the relative path resolves against it.
     * The system property coinalert.base_url can point it at another server.
     */
    String BASE_URL = System.getProperty("coinalert.base_url", "https://api.coinmarketcap.com/v1/");
    String API_GET_TRANSACTION = "ticker/";

    @GET(API_GET_TRANSACTION)
    Call<ResponseBody> getTransactions(@QueryMap Map<String, String> data);
}
