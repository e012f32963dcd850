/*
 * Robolectric tests of the coin detail screen. Each test parses a coin from the two-coin JSON with
 * JsonParser and passes it as the serializable extra under Constant.COIN_OBJECT. It then builds
 * the activity with setup, which runs create, start and resume. The assertions pin the text each
 * view shows, the colour each change takes from its sign, the chart URL the WebView loads and the
 * swap from progress bar to page.
 */
package com.lanlalor.coinalert.coindetail;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanlalor.coinalert.Constant;
import com.lanlalor.coinalert.R;
import com.lanlalor.coinalert.object.TransactionObject;
import com.lanlalor.coinalert.utils.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinDetailActivityTest {
    /**
     * Bitcoin has values with a .0 tail and a negative 24h change. Ripple has values without
     * decimals and an available supply that differs from its total supply, so the test can tell
     * which of the two is shown.
     */
    private static final String COIN = "[{\"id\":\"bitcoin\",\"name\":\"Bitcoin\",\"symbol\":\"BTC\",\"rank\":\"1\","
            + "\"price_usd\":\"16912.5\",\"price_btc\":\"1.0\",\"24h_volume_usd\":\"15734300000.0\","
            + "\"market_cap_usd\":\"283169853398.0\",\"total_supply\":\"16743000.0\",\"available_supply\":\"16743000.0\","
            + "\"percent_change_1h\":\"0.42\",\"percent_change_24h\":\"-2.07\",\"percent_change_7d\":\"12.3\"},"
            + "{\"id\":\"ripple\",\"name\":\"Ripple\",\"symbol\":\"XRP\",\"rank\":\"3\",\"price_usd\":\"0.7512\","
            + "\"price_btc\":\"0.00004442\",\"24h_volume_usd\":\"1264560000\",\"market_cap_usd\":\"29101258163\","
            + "\"total_supply\":\"99993093880\",\"available_supply\":\"38739144847\",\"percent_change_1h\":\"-0.85\","
            + "\"percent_change_24h\":\"3.61\",\"percent_change_7d\":\"-4.2\"}]";

    @Test
    public void showsTheCoinAndLoadsItsChart() {
        TransactionObject coin = JsonParser.getListTransaction(COIN).get(0);
        Intent intent = new Intent().putExtra(Constant.COIN_OBJECT, coin);
        ActivityController<CoinDetailActivity> controller = Robolectric.buildActivity(CoinDetailActivity.class, intent).setup();
        CoinDetailActivity activity = controller.get();

        assertEquals("Bitcoin", activity.tvTypeTransact.getText().toString());
        assertEquals("(BTC)", activity.tvTypeTransactCode.getText().toString());
        assertEquals("Rank: 1", activity.tvRank.getText().toString());
        // The price is the server string behind a dollar sign, not reformatted: 16912.5 stays
        // 16912.5.
        assertEquals("$16912.5", activity.tvTransactAmount.getText().toString());
        assertEquals("1.0 BTC", activity.tvTransactBtc.getText().toString());
        assertEquals("(-2.07%)", activity.tvTransactChange.getText().toString());
        // Large sums are grouped as whole numbers: 283169853398.0 becomes 283,169,853,398 and
        // drops the .0.
        assertEquals("$283,169,853,398", activity.marketCapUsd.getText().toString());
        assertEquals("$15,734,300,000", activity.volumeUsd24h.getText().toString());
        assertEquals("16,743,000 BTC", activity.availableSupply.getText().toString());
        assertEquals("(0.42%)", activity.changeOneH.getText().toString());
        // A rise takes colorPrimary and a fall colorAccent. Here 0.42 and 12.3 rise, while -2.07
        // falls.
        int rise = ContextCompat.getColor(activity, R.color.colorPrimary);
        int fall = ContextCompat.getColor(activity, R.color.colorAccent);
        assertEquals(rise, activity.changeOneH.getCurrentTextColor());
        assertEquals(fall, activity.changeTwH.getCurrentTextColor());
        assertEquals(fall, activity.tvTransactChange.getCurrentTextColor());
        assertEquals(rise, activity.changeSevenDays.getCurrentTextColor());

        // The chart page is built from the coin's id.
        assertEquals("https://coinmarketcap.com/currencies/bitcoin/#charts", shadowOf(activity.wvChart).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.pgLoadingTopWeb.getVisibility());
        // Under Robolectric no page really loads, so onPageFinished is called by hand. After it
        // the progress bar is gone and the WebView is visible.
        shadowOf(activity.wvChart).getWebViewClient().onPageFinished(activity.wvChart, "");
        assertEquals(View.GONE, activity.pgLoadingTopWeb.getVisibility());
        assertEquals(View.VISIBLE, activity.wvChart.getVisibility());

        // Back must finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsWholeNumbersAndTheCoinsOwnSupply() {
        TransactionObject coin = JsonParser.getListTransaction(COIN).get(1);
        Intent intent = new Intent().putExtra(Constant.COIN_OBJECT, coin);
        CoinDetailActivity activity = Robolectric.buildActivity(CoinDetailActivity.class, intent).setup().get();

        assertEquals("$29,101,258,163", activity.marketCapUsd.getText().toString());
        assertEquals("$1,264,560,000", activity.volumeUsd24h.getText().toString());
        // The supply carries the coin's own symbol, XRP here, and the value is available_supply,
        // not total_supply.
        assertEquals("38,739,144,847 XRP", activity.availableSupply.getText().toString());
    }
}
