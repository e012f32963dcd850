package com.lanlalor.coinalert.coinlist.interf;

import com.lanlalor.coinalert.base.interf.BaseView;
import com.lanlalor.coinalert.object.TransactionObject;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 * It is easy to see what the view does by looking at the interface.
 */
public interface TransactFragmentView extends BaseView {

    /**
     * Receives the list; it may be empty when parsing failed.
     */
    void loadTransactionHistory(List<TransactionObject> extradata);


}
