/*
 * Drives the interactor's alert rule directly. Each round sets MyBackgroundService.counter and
 * hands onResponseSuccess a ticker array as if the fetch had answered. It then collects the posted
 * notification texts and cancels them, so the next round starts with none. Bitcoin and ethereum
 * are watched with saved changes 0.5 and -1.0. The fresh data moves only bitcoin and adds
 * litecoin, which is not watched.
 */
package com.lanlalor.coinalert.coinlist.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lanlalor.coinalert.Constant;
import com.lanlalor.coinalert.MyBackgroundService;
import com.lanlalor.coinalert.object.TransactionObject;
import com.lanlalor.coinalert.services.requestapi.ApiRequest;
import com.lanlalor.coinalert.services.response.ResponseObj;
import com.lanlalor.coinalert.utils.PreferencesManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertRuleTest {

    private static String coin(String id, String change) {
        // Builds a coin with only an id, a name that repeats the id, a price of 1.5 and a 1h
        // change; every other field stays null.
        return "{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"price_usd\":\"1.5\",\"percent_change_1h\":\"" + change + "\"}";
    }

    private static List<String> round(int counter, String json) throws Exception {
        MyBackgroundService.counter = counter;
        new TransactFragmentInteractorImpl().onResponseSuccess(ApiRequest.TAG_GET_TRANSACTION, "", new ResponseObj(new JSONArray(json)));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // cancelAll also empties the shadow's list, so each round returns only its own
        // notifications.
        manager.cancelAll();
        return texts;
    }

    @Test
    public void notifiesWatchedCoinsWhoseChangeMovedOrOnEveryFifthRound() throws Exception {
        PreferencesManager.getInstance().putListEnableNotification(Constant.PACKAGE_KEY, "[" + coin("bitcoin", "0.5") + "," + coin("ethereum", "-1.0") + "]");
        String fresh = "[" + coin("bitcoin", "0.7") + "," + coin("ethereum", "-1.0") + "," + coin("litecoin", "3.0") + "]";

        // In round 1, bitcoin moved from 0.5 to 0.7 and is posted with a plus sign. Ethereum did
        // not move, and litecoin is not watched.
        assertEquals(Collections.singletonList("bitcoin $1.5 / +0.7%"), round(1, fresh));
        String saved = null;
        for (TransactionObject watched : PreferencesManager.getInstance().getListEnableNotification(Constant.PACKAGE_KEY)) {
            if (watched.getId().equals("bitcoin")) {
                saved = watched.getPercentChange1h();
            }
        }
        // The notified coin's new change is written back to the saved list.
        assertEquals("0.7", saved);
        // Round 2 uses the same data; nothing has moved since the save, so nothing is posted.
        assertEquals(0, round(2, fresh).size());

        // Round 5 posts two texts, ethereum's among them, even though its change never moved.
        List<String> fifth = round(5, fresh);
        assertEquals(2, fifth.size());
        assertTrue(fifth.contains("ethereum $1.5 / -1.0%"));
    }
}
