/*
 * Contract for screens that show or hide progress and display error messages.
 */
package com.lanlalor.coinalert.base.interf;

public interface BaseView {

    void showProgress();

    void hideProgress();

    void showError(String message);
}
