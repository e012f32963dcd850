/*
 * Connects TransactFragmentView to a TransactFragmentInteractorImpl that it creates itself.
 * getListTransactions shows the progress indicator and registers this presenter as the
 * interactor's listener. Either callback hides the progress indicator, then loads the list into
 * the view or shows the error message.
 */
package com.lanlalor.coinalert.coinlist.impl;

import com.lanlalor.coinalert.coinlist.interf.OnGetListTransactionHistoryListener;
import com.lanlalor.coinalert.coinlist.interf.TransactFragmentInteractor;
import com.lanlalor.coinalert.coinlist.interf.TransactFragmentPresenter;
import com.lanlalor.coinalert.coinlist.interf.TransactFragmentView;
import com.lanlalor.coinalert.object.TransactionObject;

import java.util.List;

public class TransactFragmentPresenterImpl implements TransactFragmentPresenter, OnGetListTransactionHistoryListener {
    private final TransactFragmentView mTransactFragmentView;
    private final TransactFragmentInteractor mTransactFragmentInteractor;

    public TransactFragmentPresenterImpl(TransactFragmentView view) {
        mTransactFragmentView = view;
        mTransactFragmentInteractor = new TransactFragmentInteractorImpl();
    }

    @Override
    public void getListTransactions() {
        mTransactFragmentView.showProgress();
        // Passing this puts the interactor in listener mode, so the result comes back here instead
        // of raising notifications.
        mTransactFragmentInteractor.getListTransactionHistory(this);
    }


    @Override
    public void OnGetListTransactionSuccess(List<TransactionObject> extradata) {
        mTransactFragmentView.hideProgress();
        mTransactFragmentView.loadTransactionHistory(extradata);
    }

    @Override
    public void OnGetListTransactionFail(String error) {
        mTransactFragmentView.hideProgress();
        mTransactFragmentView.showError(error);
    }
}
