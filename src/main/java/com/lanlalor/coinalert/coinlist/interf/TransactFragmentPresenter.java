/*
 * Contract the view calls to start loading the transaction list.
 */
package com.lanlalor.coinalert.coinlist.interf;

public interface TransactFragmentPresenter {
    void getListTransactions();

}
