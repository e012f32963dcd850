/*
 * Robolectric tests of the coin list screen. A fresh StubHost is started before each test and
 * stopped after it, so every test gets its own copy of the coin data. start builds MainActivity
 * and idles the main looper until the refresh spinner stops. Tests then read rows through
 * StubHost.rows and change the served data with replaceInData before a refresh or a service round.
 * The cases cover listing and opening a coin, search after a refresh, the watch switch persisting,
 * the service notification, error toasts and cancelling on pause.
 */
package com.lanlalor.coinalert.coinlist;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Switch;

import com.lanlalor.coinalert.Constant;
import com.lanlalor.coinalert.MyBackgroundService;
import com.lanlalor.coinalert.R;
import com.lanlalor.coinalert.coindetail.CoinDetailActivity;
import com.lanlalor.coinalert.object.TransactionObject;
import com.lanlalor.coinalert.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Bitcoin's row without its switch state, shared by the tests that toggle it; the trailing
     * space comes before on or off.
     */
    private static final String BITCOIN = "Bitcoin BTC $16912.5 0.42% ";
    private StubHost host;

    @Before
    public void startStub() throws Exception {
        host = new StubHost();
    }

    @After
    public void stopStub() throws Exception {
        host.stop();
    }

    /**
     * setup runs create through resume, and the helper returns only once the spinner has stopped
     * and the first fetch's rows are shown.
     */
    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubHost.idleUntilLoaded(activity);
        return activity;
    }

    /**
     * The test rewrites the copied data file in place, and the next fetch serves the changed
     * values, as the refresh and service tests rely on.
     */
    private void replaceInData(String from, String to) throws Exception {
        String coins = new String(Files.readAllBytes(host.data), StandardCharsets.UTF_8);
        Files.write(host.data, coins.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void startListsTheCoinsAndOpensOne() throws Exception {
        MainActivity activity = start();

        // Rows keep the served order, show prices as sent, and all switches start off.
        assertEquals(Arrays.asList(BITCOIN + "off", "Ethereum ETH $718.21 -0.13% off", "Ripple XRP $0.7512 -0.85% off",
                "Litecoin LTC $305.41 1.27% off", "BitTorrent BTT $0.0021 0.05% off"), StubHost.rows(activity.rvTransactList));
        assertEquals(View.GONE, activity.tvNoHistory.getVisibility());

        // Clicking the second row opens the detail screen with that coin as the extra, which is
        // checked by its id.
        activity.rvTransactList.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoinDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ethereum", ((TransactionObject) opened.getSerializableExtra(Constant.COIN_OBJECT)).getId());
    }

    /**
     * Filtering does not take effect at once, so tests wait for the row count instead of asserting
     * straight away.
     */
    private static void idleUntilRows(final MainActivity activity, final int count) throws Exception {
        StubHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.rvTransactList.getChildCount() == count;
            }
        });
    }

    @Test
    public void refreshShowsTheNewValuesAlsoToTheSearch() throws Exception {
        MainActivity activity = start();
        // bt matches Bitcoin and BitTorrent, giving two rows.
        activity.edSearchBank.setText("bt");
        idleUntilRows(activity, 2);
        // The served price changes while the filter is on, so the refresh has to bring new data
        // into the filtered list.
        replaceInData("16912.5", "17001.25");

        activity.onRefresh();
        StubHost.idleUntilLoaded(activity);
        assertEquals("Bitcoin BTC $17001.25 0.42% off", StubHost.rows(activity.rvTransactList).get(0));

        // Typing further filters the refreshed list; seeing the old price here would mean the
        // search still held the first load.
        activity.edSearchBank.setText("btc");
        idleUntilRows(activity, 1);
        assertEquals("Bitcoin BTC $17001.25 0.42% off", StubHost.rows(activity.rvTransactList).get(0));
    }

    @Test
    public void searchFiltersAndClearBringsEveryRowBack() throws Exception {
        MainActivity activity = start();

        activity.edSearchBank.setText("bt");
        idleUntilRows(activity, 2);
        List<String> rows = StubHost.rows(activity.rvTransactList);
        assertTrue(rows.get(0).startsWith("Bitcoin BTC") && rows.get(1).startsWith("BitTorrent BTT"));
        // The clear icon shows only while the field has text.
        assertEquals(View.VISIBLE, activity.llIconDelete.getVisibility());

        activity.llIconDelete.performClick();
        idleUntilRows(activity, 5);
        assertEquals("", activity.edSearchBank.getText().toString());
        assertEquals(View.GONE, activity.llIconDelete.getVisibility());

        // With the field focused and the keyboard shown, the search action must hide the keyboard.
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(activity).setCurrentFocus(activity.edSearchBank);
        keyboard.showSoftInput(activity.edSearchBank, 0);
        activity.edSearchBank.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void switchSavesTheWatchedCoinAcrossAReload() throws Exception {
        MainActivity activity = start();

        // Flipping Bitcoin's switch saves it at once under Constant.PACKAGE_KEY.
        activity.rvTransactList.getChildAt(0).findViewById(R.id.swtEnable).performClick();
        List<TransactionObject> watched = PreferencesManager.getInstance().getListEnableNotification(Constant.PACKAGE_KEY);
        assertEquals(1, watched.size());
        assertEquals("bitcoin", watched.get(0).getId());

        // A new activity reads the saved list and shows Bitcoin switched on.
        MainActivity reloaded = start();
        Switch bitcoin = (Switch) reloaded.rvTransactList.getChildAt(0).findViewById(R.id.swtEnable);
        assertEquals(BITCOIN + "on", StubHost.rows(reloaded.rvTransactList).get(0));

        // Turning the switch off leaves an empty saved list, not a missing one.
        bitcoin.performClick();
        assertEquals(0, PreferencesManager.getInstance().getListEnableNotification(Constant.PACKAGE_KEY).size());
        assertFalse(bitcoin.isChecked());
    }

    @Test
    public void serviceRoundNotifiesAWatchedCoinThatMoved() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        StubHost.idleUntilLoaded(activity);
        activity.rvTransactList.getChildAt(0).findViewById(R.id.swtEnable).performClick();
        // The quotes restrict the match to a whole JSON string value. Bitcoin's served change goes
        // from 0.42 to -0.61, so the next round sees a move.
        replaceInData("\"0.42\"", "\"-0.61\"");
        // counter is static and survives earlier tests, so it is reset to count only this test's
        // rounds.
        MyBackgroundService.counter = 0;

        // The activity asked for the service to start. Robolectric only records that request, so
        // the test builds the service itself from the same intent.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyBackgroundService.class.getName(), asked.getComponent().getClassName());
        ServiceController<MyBackgroundService> service = Robolectric.buildService(MyBackgroundService.class, asked).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The round's answer arrives asynchronously, so the looper is idled until a notification
        // is posted.
        StubHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(manager).getAllNotifications().isEmpty();
            }
        });

        assertEquals(1, MyBackgroundService.counter);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The text is the name, the price and the new signed change.
        assertEquals("Bitcoin $16912.5 / -0.61%", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.apps_coin_flip, posted.get(0).getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // One minute later the rescheduled round runs, and counter becomes 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(2, MyBackgroundService.counter);
        // Destroying the activity asks to stop the service with the same intent. The test then
        // destroys the service, and another minute adds no round, which shows onDestroy removed
        // the pending one.
        controller.destroy();
        assertEquals(asked, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(2, MyBackgroundService.counter);
    }

    @Test
    public void errorsReachTheScreenAsToasts() throws Exception {
        // With the data file gone, the first load fails, its message becomes the toast, and the
        // empty-state text shows.
        Files.delete(host.data);
        MainActivity activity = start();
        assertEquals("Cannot read the coin data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.tvNoHistory.getVisibility());

        Files.copy(StubHost.COINS, host.data);
        activity.onRefresh();
        StubHost.idleUntilLoaded(activity);
        // With the server stopped, the next refresh fails to connect. The rows from the refresh
        // before stay, and the empty-state text stays hidden.
        host.stub.stop();
        activity.onRefresh();
        StubHost.idleUntilLoaded(activity);

        assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals(5, StubHost.rows(activity.rvTransactList).size());
        assertEquals(View.GONE, activity.tvNoHistory.getVisibility());
    }

    @Test
    public void pauseCancelsThePendingCall() throws Exception {
        // Pausing right after resume, before the first answer arrives, cancels the call, so the
        // adapter stays empty.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        controller.pause();
        StubHost.idleUntilLoaded(controller.get());

        assertEquals(0, controller.get().rvTransactList.getAdapter().getItemCount());
    }
}
