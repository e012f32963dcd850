/*
 * Feeds ApiRequest.checkResponse hand-built Retrofit responses and records what reaches the
 * OnResponse listener: the coin count on success, the message on error. A cancelled real call goes
 * through getResponseWhenError. A success body that is an object instead of an array goes through
 * the interactor.
 */
package com.lanlalor.coinalert.services.requestapi;

import com.lanlalor.coinalert.coinlist.impl.TransactFragmentInteractorImpl;
import com.lanlalor.coinalert.coinlist.interf.OnGetListTransactionHistoryListener;
import com.lanlalor.coinalert.object.TransactionObject;
import com.lanlalor.coinalert.services.listenerapi.OnResponse;
import com.lanlalor.coinalert.services.response.ResponseObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private final List<String> answers = new ArrayList<>();
    private final OnResponse<String, ResponseObj> listener = new OnResponse<String, ResponseObj>() {
        @Override
        public void onResponseSuccess(String tag, String rs, ResponseObj extraData) {
            answers.add("coins: " + extraData.getJsonArray().length());
        }

        @Override
        public void onResponseError(String tag, String message) {
            answers.add(message);
        }
    };

    /**
     * Retrofit's Response.error rejects codes below 400, so only 200 builds a success. The call
     * argument is null because checkResponse is given only the response here.
     */
    private static void answer(int code, String body, OnResponse<String, ResponseObj> listener) {
        ResponseBody content = ResponseBody.create(MediaType.get("application/json"), body);
        Response<ResponseBody> response = code == 200 ? Response.success(content) : Response.<ResponseBody>error(code, content);
        new ApiRequest().checkResponse(response, null, listener, ApiRequest.TAG_GET_TRANSACTION);
    }

    @Test
    public void answersTakeTheServersMessageThenItsCodeThenTheHttpCode() {
        answer(200, "[{\"id\":\"bitcoin\"},{\"id\":\"ethereum\"}]", listener);
        answer(500, "{\"msg\":\"Down for upkeep\",\"code\":\"E7\"}", listener);
        answer(500, "{\"code\":\"E7\"}", listener);
        answer(404, "{}", listener);
        answer(502, "<html>", listener);

        // The message is the body's msg, else Error: with its code, else Error: with the HTTP
        // code. The HTML body cannot be read as JSON, so it gives Error: followed by the
        // response's own message, Response.error().
        assertEquals(Arrays.asList("coins: 2", "Down for upkeep", "Error: E7", "Error: 404", "Error: Response.error()"), answers);
    }

    @Test
    public void aCancelledCallReportsAnEmptyMessage() {
        ApiRequest request = new ApiRequest();
        // A real call from the service interface is cancelled before its error is passed in, so it
        // is reported with an empty message.
        Call<ResponseBody> call = request.mService.getTransactions(new HashMap<String, String>());
        call.cancel();
        request.getResponseWhenError(listener, call, new IOException("Canceled"), ApiRequest.TAG_GET_TRANSACTION);

        assertEquals(Arrays.asList(""), answers);
    }

    @Test
    public void aBodyThatIsNoArrayReachesTheListenerAsAnEmptyList() {
        final List<List<TransactionObject>> lists = new ArrayList<>();
        TransactFragmentInteractorImpl interactor = new TransactFragmentInteractorImpl();
        interactor.getListTransactionHistory(new OnGetListTransactionHistoryListener() {
            @Override
            public void OnGetListTransactionSuccess(List<TransactionObject> extradata) {
                lists.add(extradata);
            }

            @Override
            public void OnGetListTransactionFail(String cause) {
            }
        });
        // The interactor's own queued request is cleared; the answer below is fed in by hand with
        // the interactor as listener.
        ApiRequest.removeAllTask();

        // A 200 whose body is an object, not an array, still calls the success listener once, with
        // an empty list.
        answer(200, "{\"error\":\"busy\"}", interactor);

        assertEquals(1, lists.size());
        assertEquals(0, lists.get(0).size());
    }
}
