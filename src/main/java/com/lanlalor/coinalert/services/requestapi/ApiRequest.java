/*
 * Base for API calls: builds a Retrofit client over OkHttp and turns each raw response into a
 * ResponseObj passed to an OnResponse callback. A successful body must parse as a JSON array.
 * Otherwise a 200 yields an empty-message ResponseObj, and any other status yields an error
 * message taken from the error body or the status. checkResponse and getResponseWhenError are the
 * two exits for an enqueued call: each removes the call from the shared in-flight list and ends
 * with onFinish. removeAllTask cancels whatever is still in that list.
 */
package com.lanlalor.coinalert.services.requestapi;

import android.util.Log;

import com.lanlalor.coinalert.services.listenerapi.OnResponse;
import com.lanlalor.coinalert.services.response.ResponseObj;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRequest {
    private static final String APPLICATION_JSON = "application/json";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final int HTTP_CODE_SUCCESS = 200;
    private static final int DEFAULT_TIMEOUT = 60;
    public static final String TAG_GET_TRANSACTION = "TAG_GET_TRANSACTION";
    /**
     * Static, so it is shared by every instance and subclass; holds calls still in flight so
     * removeAllTask can cancel them.
     */
    static final List<Call<ResponseBody>> mList = new ArrayList<Call<ResponseBody>>();
    private final Retrofit mRetrofit;
    final ApiService mService;

    static void initApi() {
        new ApiRequest();
    }

    /**
     * Each construction builds a fresh OkHttp client and Retrofit instance against
     * ApiService.BASE_URL, using a Gson converter.
     */
    ApiRequest() {
        mRetrofit = new Retrofit.Builder()
                .client(getHttpClient())
                .baseUrl(ApiService.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mService = mRetrofit.create(ApiService.class);
    }

    private OkHttpClient getHttpClient() {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Sets Content-Type to application/json on every request while keeping its method and
        // body.
        httpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .header(HEADER_CONTENT_TYPE, APPLICATION_JSON)
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        // Allows only TLS 1.2 with these three AES-128-GCM suites. As the sole connection spec it
        // offers no cleartext option, so a server supporting none of them fails the handshake and
        // ends in onFailure.
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();

        // Read, connect and write each get a 60-second limit.
        httpBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        httpBuilder.connectionSpecs(Collections.singletonList(spec));

        return httpBuilder.build();

    }

    void checkResponse(retrofit2.Response<ResponseBody> response, Call<ResponseBody> call, OnResponse<String, ResponseObj> mResponse, String tag) {
        // Removed first so a later removeAllTask does not cancel a call that has already finished.
        mList.remove(call);

        ResponseObj responseObj = checkValidResponse(response);

        // An empty message means success; any text is the error reported to the callback.
        if (!responseObj.getMsg().isEmpty()) {
            mResponse.onResponseError(tag, responseObj.getMsg());
            mResponse.onFinish();
        } else {
            // rs is passed as an empty string; the data travels in responseObj.
            String rs = "";
            try {
                mResponse.onResponseSuccess(tag, rs, responseObj);
            } catch (Exception e) {
                e.printStackTrace();
                mResponse.onResponseError(tag, "Connection Error");
                mResponse.onFinish();
                return;
            }
            mResponse.onFinish();
        }
    }

    void getResponseWhenError(OnResponse<String, ResponseObj> mResponse, Call<ResponseBody> call, Throwable throwable, String tag) {
        mList.remove(call);
        // A cancelled call reports an empty message, letting callers tell cancellation apart from
        // a network failure.
        if (call.isCanceled()) {
            mResponse.onResponseError(tag, "");
            mResponse.onFinish();
        } else {
            mResponse.onResponseError(tag, "Connection Error");
            mResponse.onFinish();
        }
    }

    private ResponseObj checkValidResponse(retrofit2.Response<ResponseBody> response) {
        JSONArray jsonArray;
        try {
            // The body is read before the status is checked; if reading or parsing throws, a 200
            // gives an empty-message ResponseObj and any other status goes to getError.
            jsonArray = new JSONArray(response.body().string());
            if (response.code() != HTTP_CODE_SUCCESS) {
                return getError(response);
            }
        } catch (Exception e) {
            if (response.code() == HTTP_CODE_SUCCESS) {
                return new ResponseObj("");
            } else {
                return getError(response);
            }
        }

        return new ResponseObj(jsonArray);
    }

    private ResponseObj getError(retrofit2.Response<ResponseBody> response) {
        ResponseObj responseObj;
        if (response.errorBody() != null) {
            try {
                Converter<ResponseBody, ResponseObj> errorConverter =
                        mRetrofit.responseBodyConverter(ResponseObj.class, new Annotation[0]);
                ResponseObj errorResponse = errorConverter.convert(response.errorBody());
                Log.i(ApiRequest.class.getSimpleName(), "errorResponse: " + errorResponse.getCode() + "|" + errorResponse.getMsg());
                // Message priority is the server message, else "Error: " with the server code,
                // else with the HTTP status; an empty message and code on a 404 give "Error: 404".
                responseObj = new ResponseObj(errorResponse.getMsg().isEmpty() ? "Error: " + (errorResponse.getCode().isEmpty() ? response.code() : errorResponse.getCode()) : errorResponse.getMsg());
            } catch (Exception e) {
                // If the error body cannot be converted, the HTTP reason phrase is used instead,
                // e.g. "Error: Not Found".
                responseObj = new ResponseObj("Error: " + response.message());
            }
        } else {
            responseObj = new ResponseObj("Error: " + response.message());
        }
        return responseObj;
    }

    /**
     * Cancelled calls still reach onFailure, which reports them with the empty cancellation
     * message.
     */
    public static void removeAllTask() {
        for (Call<ResponseBody> call : mList
                ) {
            call.cancel();
        }
        mList.clear();
    }
}
