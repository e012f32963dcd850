/*
 * Contract for fetching the transaction list and reporting it to a listener.
 */
package com.lanlalor.coinalert.coinlist.interf;

public interface TransactFragmentInteractor {
    void getListTransactionHistory(OnGetListTransactionHistoryListener mListener);

}
