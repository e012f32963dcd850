/*
 * Looks up the five views that MainActivity uses by resource id in the given source and stores
 * each one in the activity's matching field. It then returns an unbinder that sets those same
 * fields back to null. castView converts each found view to the type of the field it is stored in.
 * The unbinder keeps the target only until its first unbind call.
 */
package com.lanlalor.coinalert.coinlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanlalor.coinalert.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any field is assigned. Subclasses can override createUnbinder to
    // return an InnerUnbinder subclass that clears more fields.
    MainActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_transact_list, "field 'rvTransactList'");
    target.rvTransactList = finder.castView(view, R.id.rv_transact_list, "field 'rvTransactList'");
    view = finder.findRequiredView(source, R.id.sw_refresh_transaction, "field 'swRefreshTransaction'");
    target.swRefreshTransaction = finder.castView(view, R.id.sw_refresh_transaction, "field 'swRefreshTransaction'");
    view = finder.findRequiredView(source, R.id.tv_no_history, "field 'tvNoHistory'");
    target.tvNoHistory = finder.castView(view, R.id.tv_no_history, "field 'tvNoHistory'");
    view = finder.findRequiredView(source, R.id.ed_search_bank, "field 'edSearchBank'");
    target.edSearchBank = finder.castView(view, R.id.ed_search_bank, "field 'edSearchBank'");
    view = finder.findRequiredView(source, R.id.ll_icon_delete, "field 'llIconDelete'");
    target.llIconDelete = finder.castView(view, R.id.ll_icon_delete, "field 'llIconDelete'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after clearing makes unbind work only once: a second call finds
      // null and throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This list must match the fields assigned in bind. A field left out here would keep its view
     * after unbind.
     */
    protected void unbind(T target) {
      target.rvTransactList = null;
      target.swRefreshTransaction = null;
      target.tvNoHistory = null;
      target.edSearchBank = null;
      target.llIconDelete = null;
    }
  }
}
