/*
 * Callback through which the interactor returns either the parsed coin list or a failure message.
 */
package com.lanlalor.coinalert.coinlist.interf;

import com.lanlalor.coinalert.object.TransactionObject;

import java.util.List;

public interface OnGetListTransactionHistoryListener {

    void OnGetListTransactionSuccess(List<TransactionObject> extradata);

    void OnGetListTransactionFail(String cause);
}
