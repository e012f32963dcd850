/*
 * Fetches the coin ticker list through OtherRequest and routes the asynchronous result one of two
 * ways, depending on whether a listener has been stored. With a listener, the parsed list or the
 * failure message goes straight to it; in this code that listener is the presenter. Without one,
 * the fresh list is matched by id against the coins saved under Constant.PACKAGE_KEY in
 * PreferencesManager. Changed entries are written back, and each one raises a system notification
 * built by showNotification. The listener field is never cleared, so an instance stays in listener
 * mode once it has been given one.
 */
package com.lanlalor.coinalert.coinlist.impl;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lanlalor.coinalert.CoinApplication;
import com.lanlalor.coinalert.Constant;
import com.lanlalor.coinalert.MyBackgroundService;
import com.lanlalor.coinalert.R;
import com.lanlalor.coinalert.coinlist.MainActivity;
import com.lanlalor.coinalert.coinlist.interf.OnGetListTransactionHistoryListener;
import com.lanlalor.coinalert.coinlist.interf.TransactFragmentInteractor;
import com.lanlalor.coinalert.object.TransactionObject;
import com.lanlalor.coinalert.services.listenerapi.OnResponse;
import com.lanlalor.coinalert.services.requestapi.ApiRequest;
import com.lanlalor.coinalert.services.requestapi.OtherRequest;
import com.lanlalor.coinalert.services.response.ResponseObj;
import com.lanlalor.coinalert.utils.JsonParser;
import com.lanlalor.coinalert.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Acts as its own OnResponse callback, so OtherRequest reports back to onResponseSuccess or
 * onResponseError on this same instance.
 */
public class TransactFragmentInteractorImpl extends OnResponse<String, ResponseObj> implements TransactFragmentInteractor {
    private static final String TAG = TransactFragmentInteractorImpl.class.getSimpleName();
    /**
     * Null until the interface method sets it; its presence picks the branch in onResponseSuccess
     * and decides whether errors are forwarded.
     */
    private OnGetListTransactionHistoryListener mOnGetListTransactionHistoryListener;

    public TransactFragmentInteractorImpl() {

    }

    @Override
    public void getListTransactionHistory(OnGetListTransactionHistoryListener listener) {
        mOnGetListTransactionHistoryListener = listener;
        // Sends an empty convert value and limit 0 as query parameters, with this object as the
        // callback.
        OtherRequest.getInstance().getTransactions(this, "", 0);
    }

    /**
     * Not part of the interface, so callers need the concrete type; unless an earlier call set a
     * listener, the result goes to the notification branch.
     */
    public void getListTransactionHistory() {
        OtherRequest.getInstance().getTransactions(this, "", 0);
    }

    @Override
    public void onResponseSuccess(String tag, String rs, ResponseObj extraData) {
        Log.i(TAG, "onResponseSuccess");
        if (mOnGetListTransactionHistoryListener == null) {
            // Starts empty, so a failed parse or another tag leaves nothing to compare and raises
            // no notification.
            List<TransactionObject> list = new ArrayList<>();
            try{
                if(tag.equals(ApiRequest.TAG_GET_TRANSACTION)) {
                    list = JsonParser.getListTransaction(extraData.getJsonArray().toString());

                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // Compare fresh data against the coins saved for notification and notify on changes
            List<TransactionObject> mAppPackages = PreferencesManager.getInstance().getListEnableNotification(Constant.PACKAGE_KEY);
            if (mAppPackages != null && !mAppPackages.isEmpty() && list != null) {
                // Working copy of the saved entries that is edited and persisted as a whole;
                // mAppPackages itself is only read.
                Set<TransactionObject> save = new HashSet<>();
                save.addAll(mAppPackages);
                for (TransactionObject transactionObject :
                        list) {
                    Iterator<TransactionObject> iterator = mAppPackages.iterator();
                    while (iterator.hasNext()) {
                        TransactionObject pack = iterator.next();
                        // Entries match only when both ids are non-empty and equal.
                        if(!TextUtils.isEmpty(transactionObject.getId()) && !TextUtils.isEmpty(pack.getId()) &&  pack.getId().equals(transactionObject.getId())){
                            Log.i(TAG, "contains:  " + transactionObject.getId() + transactionObject.getPercentChange1h());
                            // Notifies when the 1h change differs (ignoring case), or whenever the
                            // service counter is a multiple of 5 even if nothing changed: counter
                            // 10 notifies with an unchanged value, counter 7 skips it.
                            if(pack.getPercentChange1h().equalsIgnoreCase(transactionObject.getPercentChange1h()) && MyBackgroundService.counter % 5 != 0){}
                            else {
                                // The saved entry is replaced by the fresh object and the whole
                                // set is rewritten after each change, so the next comparison uses
                                // the latest value.
                                save.remove(pack);
                                save.add(transactionObject);
                                PreferencesManager.getInstance().putListEnableNotification(Constant.PACKAGE_KEY, JsonParser.gson.toJson(save));
                                showNotification(transactionObject);
                            }
                        }
                    }
                }
            }


        } else {
            try {
                // Responses under any other tag reach neither listener callback.
                if(tag.equals(ApiRequest.TAG_GET_TRANSACTION)) {
                    List<TransactionObject> list = JsonParser.getListTransaction(extraData.getJsonArray().toString());
                    mOnGetListTransactionHistoryListener.OnGetListTransactionSuccess(list);
                }
            } catch(Exception e) {
                // A parsing exception is reported as a successful empty list, not as a failure, so
                // the view shows an empty list rather than an error.
                mOnGetListTransactionHistoryListener.OnGetListTransactionSuccess(new ArrayList<TransactionObject>());
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a high-priority notification with the default sound; tapping it opens MainActivity and
     * dismisses it.
     */
    private void showNotification(TransactionObject transactionObject) {
        // One random value serves as both the PendingIntent request code and the notification id,
        // so successive alerts usually get separate slots instead of replacing each other.
        int random  = getRandomNumber(Integer.MAX_VALUE);
        Intent intent = new Intent(CoinApplication.get(), MainActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(CoinApplication.get(), random, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Text is name, price and signed 1h change: name ABC, price 6500.1 and change 2.5 give
        // "ABC $6500.1 / +2.5%"; a change of -1.2 already carries its sign.
        NotificationCompat.Builder notificationBuilder = new android.support.v7.app.NotificationCompat.Builder(CoinApplication.get())
                .setSmallIcon(R.mipmap.apps_coin_flip)
                .setContentTitle("Coin value chane")
                .setContentText(transactionObject.getName() + " " + "$" + transactionObject.getPriceUsd() + " / " + (transactionObject.getPercentChange1h().contains("-") ? transactionObject.getPercentChange1h() : "+" + transactionObject.getPercentChange1h()) + "%")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(transactionObject.getName() + " " + "$" + transactionObject.getPriceUsd() + " / " + (transactionObject.getPercentChange1h().contains("-") ? transactionObject.getPercentChange1h() : "+" + transactionObject.getPercentChange1h()) + "%"))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[0]);
        }
        NotificationManager notificationManager =
                (NotificationManager) CoinApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(random, notificationBuilder.build());
    }

    /**
     * Returns 0 up to max - 1; max must be positive or Random.nextInt throws
     * IllegalArgumentException.
     */
    public static int getRandomNumber(int max) {
        return new Random().nextInt(max);
    }

    @Override
    public void onResponseError(String tag, String message) {
        Log.i(TAG, "onResponseError");
        // In notification mode errors are only logged; with a listener, TAG_GET_TRANSACTION
        // failures are forwarded, including the empty message used for cancelled calls.
        if (mOnGetListTransactionHistoryListener != null && tag.equals(ApiRequest.TAG_GET_TRANSACTION)) {
            mOnGetListTransactionHistoryListener.OnGetListTransactionFail(message);
        }
    }
}
