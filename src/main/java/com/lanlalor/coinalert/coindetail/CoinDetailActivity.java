/*
 * Shows one coin's details. onCreate inflates the layout, binds the views, reads the coin passed
 * in the launching intent and then fills the screen from it. Each text row is set only when its
 * value is non-empty, and each percentage change is colored by whether its text contains a minus
 * sign. The large USD amounts are shown as formatted whole numbers. A WebView then loads the
 * coin's chart page, stops tapped links from navigating, and on load replaces the progress bar and
 * hides page elements by script; pressing back plays a transition after the default handling.
 */
package com.lanlalor.coinalert.coindetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlalor.coinalert.Constant;
import com.lanlalor.coinalert.R;
import com.lanlalor.coinalert.object.TransactionObject;
import com.lanlalor.coinalert.utils.AnimationActivityUtils;
import com.lanlalor.coinalert.utils.CurrencyUtils;
import com.squareup.picasso.Picasso;

public class CoinDetailActivity extends AppCompatActivity {

    @BindView(R.id.im_type_transact)
    ImageView imTypeTransact;
    @BindView(R.id.tv_type_transact)
    TextView tvTypeTransact;
    @BindView(R.id.tv_type_transact_code)
    TextView tvTypeTransactCode;
    @BindView(R.id.tv_transact_amount)
    TextView tvTransactAmount;
    @BindView(R.id.tv_transact_change)
    TextView tvTransactChange;
    @BindView(R.id.tv_transact_btc)
    TextView tvTransactBtc;
    @BindView(R.id.change_one_h)
    TextView changeOneH;
    @BindView(R.id.change_tw_h)
    TextView changeTwH;
    @BindView(R.id.change_seven_days)
    TextView changeSevenDays;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.ll_transact_item)
    LinearLayout llTransactItem;
    @BindView(R.id.market_cap_usd)
    TextView marketCapUsd;
    @BindView(R.id.volume_usd_24h)
    TextView volumeUsd24h;
    @BindView(R.id.available_supply)
    TextView availableSupply;
    @BindView(R.id.wv_chart)
    WebView wvChart;
    @BindView(R.id.pg_loading_top_web)
    ProgressBar pgLoadingTopWeb;

    /**
     * The coin shown here. getDataFromPreviousScreen sets it and updateUI reads it; it stays null
     * when the intent holds nothing under COIN_OBJECT.
     */
    private TransactionObject mTransactionObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_detail);
        // Binding must come before updateUI, which writes to the annotated fields; they are null
        // until bind runs.
        ButterKnife.bind(this);

        // Order matters: updateUI reads mTransactionObject, which is set only by this call.
        getDataFromPreviousScreen();
        updateUI();
    }

    /**
     * The lint suppression covers enabling JavaScript below, which the hiding script in
     * onPageFinished needs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void updateUI() {
        // With no coin, every view keeps its layout defaults and no page is loaded.
        if (mTransactionObject != null) {
            // A non-empty id gates loading the large preview image; the same id also forms the
            // chart page address at the end.
            if (!mTransactionObject.getId().isEmpty()) {
                Picasso.with(this).load(mTransactionObject.getPathPreviewBig()).into(imTypeTransact);
            }
            if (!mTransactionObject.getName().isEmpty()) {
                tvTypeTransact.setText(mTransactionObject.getName());
            }
            if (!mTransactionObject.getRank().isEmpty()) {
                // A rank of "5" shows as "Rank: 5".
                tvRank.setText("Rank: " + mTransactionObject.getRank());
            }
            if (!mTransactionObject.getSymbol().isEmpty()) {
                tvTypeTransactCode.setText("(" + mTransactionObject.getSymbol() + ")");
            }
            if (!mTransactionObject.getPriceUsd().isEmpty()) {
                tvTransactAmount.setText("$" + mTransactionObject.getPriceUsd());
            }
            // The 24-hour change is shown twice: here beside the price, and again in changeTwH
            // below.
            if (!mTransactionObject.getPercentChange24h().isEmpty()) {
                tvTransactChange.setText("(" + mTransactionObject.getPercentChange24h() + "%)");
                //set color
                if (mTransactionObject.getPercentChange24h().contains("-")) {
                    // A value such as "-3.10" contains a minus sign and gets colorAccent, while
                    // "2.50" gets colorPrimary; a minus anywhere in the text counts.
                    tvTransactChange.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                } else {
                    tvTransactChange.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }

            }
            if (!mTransactionObject.getPriceBtc().isEmpty()) {
                // A price of "0.0012" shows as "0.0012 BTC".
                tvTransactBtc.setText(mTransactionObject.getPriceBtc() + " BTC");
            }
            if (!mTransactionObject.getPercentChange1h().isEmpty()) {
                changeOneH.setText("(" + mTransactionObject.getPercentChange1h() + "%)");
                if (mTransactionObject.getPercentChange1h().contains("-")) {
                    changeOneH.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                } else {
                    changeOneH.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
            }
            if (!mTransactionObject.getPercentChange24h().isEmpty()) {
                changeTwH.setText("(" + mTransactionObject.getPercentChange24h() + "%)");
                if (mTransactionObject.getPercentChange24h().contains("-")) {
                    changeTwH.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                } else {
                    changeTwH.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
            }
            if (!mTransactionObject.getPercentChange7d().isEmpty()) {
                changeSevenDays.setText("(" + mTransactionObject.getPercentChange7d() + "%)");
                if (mTransactionObject.getPercentChange7d().contains("-")) {
                    changeSevenDays.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                } else {
                    changeSevenDays.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
            }
            // Only the digits before any decimal point are parsed as a long; for "12345.67",
            // formatMoney receives 12345.
            if (mTransactionObject.getMarketCapUsd() != null && !mTransactionObject.getMarketCapUsd().isEmpty()) {
                // The dot is escaped because split takes a regular expression. A value with no
                // decimal point is kept whole.
                String temp = mTransactionObject.getMarketCapUsd().split("\\.")[0];
                marketCapUsd.setText("$" + CurrencyUtils.formatMoney(Long.valueOf(temp)));
            }
            if (mTransactionObject.getM24h_volume_usd() != null && !mTransactionObject.getM24h_volume_usd().isEmpty()) {
                String temp = mTransactionObject.getM24h_volume_usd().split("\\.")[0];
                volumeUsd24h.setText("$" + CurrencyUtils.formatMoney(Long.valueOf(temp)));
            }

            // Fills availableSupply from getAvailableSupply, using the same integer-part rule as
            // above, in the coin's own unit.
            if (mTransactionObject.getAvailableSupply() != null && !mTransactionObject.getAvailableSupply().isEmpty()) {
                String temp = mTransactionObject.getAvailableSupply().split("\\.")[0];

                // Unlike the USD rows there is no dollar sign: "16000000.5" with symbol "BTC"
                // shows the formatted 16000000 followed by " BTC".
                availableSupply.setText(CurrencyUtils.formatMoney(Long.valueOf(temp)) + " " + mTransactionObject.getSymbol());
            }


            //WebView setup settings
            wvChart.getSettings().setJavaScriptEnabled(true);

            //Trigger hide layout
            wvChart.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true tells the WebView that the app handles the URL, so tapped
                    // links do nothing and the chart page stays loaded.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // The progress bar gives way to the WebView only once loading has finished.
                    pgLoadingTopWeb.setVisibility(View.GONE);
                    wvChart.setVisibility(View.VISIBLE);

                    // Runs a script in the loaded page that sets display to none on each element
                    // with the listed ids and on every element carrying the listed class names,
                    // trimming the page down around the chart.
                    wvChart.loadUrl("javascript:(function() { " +
                            "document.getElementById('icobanner-wrapper').style.display='none'; " +
                            "document.getElementById('top-nav-outer-container').style.display='none'; " +
                            "document.getElementById('title').style.display='none'; " +
                            "document.getElementById('leaderboard').style.display='none'; " +
                            "document.getElementById('nav-main').style.display='none'; " +
                            "document.getElementById('leaderboard-bottom').style.display='none'; " +
                            "document.getElementById('div-gpt-ad-1488495260324-6').style.display='none'; " +
                            "document.getElementById('footer').style.display='none'; " +
                            "Array.prototype.forEach.call(document.getElementsByClassName('mobile-square centered'), function(e) { e.style.display='none'; }); " +
                            "Array.prototype.forEach.call(document.getElementsByClassName('col-xs-12'), function(e) { e.style.display='none'; }); " +
                            "})()");

                }
            });

            // The coin id becomes a path segment under currencies, followed by the #charts
            // fragment; the id "bitcoin" gives the bitcoin page at its charts section.
            wvChart.loadUrl("https://coinmarketcap.com/currencies/" + mTransactionObject.getId() + "/#charts");

        }

    }

    private void getDataFromPreviousScreen() {
        // Reads the value stored under Constant.COIN_OBJECT and casts it, so that extra must hold
        // a TransactionObject.
        mTransactionObject = (TransactionObject) getIntent().getExtras().get(Constant.COIN_OBJECT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after the default handling, which finishes the activity, so the transition
        // applies to leaving this screen.
        AnimationActivityUtils.startAnimation(this, 2);

    }
}
