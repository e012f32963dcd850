/*
 * Callback for API requests: onStart, then a success or error result keyed by tag, then onFinish.
 */
package com.lanlalor.coinalert.services.listenerapi;

public abstract class OnResponse<T, TF> {

    public void onStart() {

    }

    public abstract void onResponseSuccess(String tag, T rs, TF extraData);

    public abstract void onResponseError(String tag, String message);

    public void onFinish() {

    }
}
