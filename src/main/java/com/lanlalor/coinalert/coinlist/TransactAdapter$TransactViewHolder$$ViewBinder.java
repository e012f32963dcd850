/*
 * Finds the seven views of one coin row by resource id in the given source and stores each in the
 * matching TransactViewHolder field. castView converts each found view to the field's type, such
 * as the Switch used for notifications and the LinearLayout used as the tap target. The returned
 * unbinder keeps the holder until its first unbind call and then sets every one of these fields to
 * null. TransactViewHolder's constructor calls ButterKnife.bind, which reaches this binder, once
 * for each inflated row.
 */
package com.lanlalor.coinalert.coinlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanlalor.coinalert.R;

public class TransactAdapter$TransactViewHolder$$ViewBinder<T extends TransactAdapter.TransactViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any field is assigned. Subclasses can override createUnbinder to
    // return an unbinder that clears extra fields.
    TransactAdapter$TransactViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_type_transact, "field 'tvTypeTransact'");
    target.tvTypeTransact = finder.castView(view, R.id.tv_type_transact, "field 'tvTypeTransact'");
    view = finder.findRequiredView(source, R.id.tv_type_transact_code, "field 'tvTypeTransactCode'");
    target.tvTypeTransactCode = finder.castView(view, R.id.tv_type_transact_code, "field 'tvTypeTransactCode'");
    view = finder.findRequiredView(source, R.id.tv_transact_amount, "field 'tvTransactAmount'");
    target.tvTransactAmount = finder.castView(view, R.id.tv_transact_amount, "field 'tvTransactAmount'");
    view = finder.findRequiredView(source, R.id.im_type_transact, "field 'imTypeTransact'");
    target.imTypeTransact = finder.castView(view, R.id.im_type_transact, "field 'imTypeTransact'");
    view = finder.findRequiredView(source, R.id.ll_transact_item, "field 'llTransactItem'");
    target.llTransactItem = finder.castView(view, R.id.ll_transact_item, "field 'llTransactItem'");
    view = finder.findRequiredView(source, R.id.tv_transact_change, "field 'tvTransactChange'");
    target.tvTransactChange = finder.castView(view, R.id.tv_transact_change, "field 'tvTransactChange'");
    view = finder.findRequiredView(source, R.id.swtEnable, "field 'swtEnable'");
    target.swtEnable = finder.castView(view, R.id.swtEnable, "field 'swtEnable'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TransactAdapter.TransactViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first unbind makes any later call throw instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must name the same seven fields assigned in bind. A field missing here would keep its view
     * after unbind.
     */
    protected void unbind(T target) {
      target.tvTypeTransact = null;
      target.tvTypeTransactCode = null;
      target.tvTransactAmount = null;
      target.imTypeTransact = null;
      target.llTransactItem = null;
      target.tvTransactChange = null;
      target.swtEnable = null;
    }
  }
}
