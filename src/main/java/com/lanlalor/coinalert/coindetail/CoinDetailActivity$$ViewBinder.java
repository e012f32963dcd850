/*
 * Binds the detail screen's sixteen views to the activity's fields, and later clears them. bind
 * looks up each required view by resource id in the source, casts it to the field's type and
 * assigns it. It then returns an unbinder holding the same target. Calling that unbinder's unbind
 * once nulls every bound field and drops the target, and a second call throws.
 */
package com.lanlalor.coinalert.coindetail;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanlalor.coinalert.R;

/**
 * The unchecked suppression covers createUnbinder, which builds a raw InnerUnbinder and returns it
 * as InnerUnbinder<T>.
 */
@SuppressWarnings("unchecked")
public class CoinDetailActivity$$ViewBinder<T extends CoinDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and holds the same target whose fields are filled
    // below.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView reports the quoted field name when source has no view with this id.
    // castView reports the same text when the view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.im_type_transact, "field 'imTypeTransact'");
    target.imTypeTransact = finder.castView(view, R.id.im_type_transact, "field 'imTypeTransact'");
    view = finder.findRequiredView(source, R.id.tv_type_transact, "field 'tvTypeTransact'");
    target.tvTypeTransact = finder.castView(view, R.id.tv_type_transact, "field 'tvTypeTransact'");
    view = finder.findRequiredView(source, R.id.tv_type_transact_code, "field 'tvTypeTransactCode'");
    target.tvTypeTransactCode = finder.castView(view, R.id.tv_type_transact_code, "field 'tvTypeTransactCode'");
    view = finder.findRequiredView(source, R.id.tv_transact_amount, "field 'tvTransactAmount'");
    target.tvTransactAmount = finder.castView(view, R.id.tv_transact_amount, "field 'tvTransactAmount'");
    view = finder.findRequiredView(source, R.id.tv_transact_change, "field 'tvTransactChange'");
    target.tvTransactChange = finder.castView(view, R.id.tv_transact_change, "field 'tvTransactChange'");
    view = finder.findRequiredView(source, R.id.tv_transact_btc, "field 'tvTransactBtc'");
    target.tvTransactBtc = finder.castView(view, R.id.tv_transact_btc, "field 'tvTransactBtc'");
    view = finder.findRequiredView(source, R.id.change_one_h, "field 'changeOneH'");
    target.changeOneH = finder.castView(view, R.id.change_one_h, "field 'changeOneH'");
    view = finder.findRequiredView(source, R.id.change_tw_h, "field 'changeTwH'");
    target.changeTwH = finder.castView(view, R.id.change_tw_h, "field 'changeTwH'");
    view = finder.findRequiredView(source, R.id.change_seven_days, "field 'changeSevenDays'");
    target.changeSevenDays = finder.castView(view, R.id.change_seven_days, "field 'changeSevenDays'");
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
    target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
    view = finder.findRequiredView(source, R.id.ll_transact_item, "field 'llTransactItem'");
    target.llTransactItem = finder.castView(view, R.id.ll_transact_item, "field 'llTransactItem'");
    view = finder.findRequiredView(source, R.id.market_cap_usd, "field 'marketCapUsd'");
    target.marketCapUsd = finder.castView(view, R.id.market_cap_usd, "field 'marketCapUsd'");
    view = finder.findRequiredView(source, R.id.volume_usd_24h, "field 'volumeUsd24h'");
    target.volumeUsd24h = finder.castView(view, R.id.volume_usd_24h, "field 'volumeUsd24h'");
    view = finder.findRequiredView(source, R.id.available_supply, "field 'availableSupply'");
    target.availableSupply = finder.castView(view, R.id.available_supply, "field 'availableSupply'");
    view = finder.findRequiredView(source, R.id.wv_chart, "field 'wvChart'");
    target.wvChart = finder.castView(view, R.id.wv_chart, "field 'wvChart'");
    view = finder.findRequiredView(source, R.id.pg_loading_top_web, "field 'pgLoadingTopWeb'");
    target.pgLoadingTopWeb = finder.castView(view, R.id.pg_loading_top_web, "field 'pgLoadingTopWeb'");
    // The caller keeps this unbinder and calls unbind when the views should be released.
    return unbinder;
  }

  /**
   * Protected, so a subclass can return its own InnerUnbinder whose unbind(T) clears further
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target between bind and unbind. A null target marks bindings that are already
   * cleared.
   */
  protected static class InnerUnbinder<T extends CoinDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a second call throws here instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets back to null each field that bind assigned, so the activity no longer holds its views.
     * The final unbind() calls this once and then forgets the target.
     */
    protected void unbind(T target) {
      target.imTypeTransact = null;
      target.tvTypeTransact = null;
      target.tvTypeTransactCode = null;
      target.tvTransactAmount = null;
      target.tvTransactChange = null;
      target.tvTransactBtc = null;
      target.changeOneH = null;
      target.changeTwH = null;
      target.changeSevenDays = null;
      target.tvRank = null;
      target.llTransactItem = null;
      target.marketCapUsd = null;
      target.volumeUsd24h = null;
      target.availableSupply = null;
      target.wvChart = null;
      target.pgLoadingTopWeb = null;
    }
  }
}
