/*
 * Runs the rounds as a self-rescheduling Runnable on a Handler. Each start command drops any
 * pending round and posts one at once, and each round posts itself again INTERVAL later. onDestroy
 * removes the pending round, so the chain stops.
 */
package com.lanlalor.coinalert;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lanlalor.coinalert.coinlist.impl.TransactFragmentInteractorImpl;

/**
 * While started, asks the ticker once a minute; the interactor, given no listener, posts the price
 * change notifications. counter counts the rounds.
 */
public class MyBackgroundService extends Service {
    /**
     * 60 × 1000 = 60,000 milliseconds between rounds.
     */
    private static final long INTERVAL = 60 * 1000;
    public static int counter = 0;
    private final Handler mHandler = new Handler();
    private final Runnable mRound = new Runnable() {
        @Override
        public void run() {
            counter++;
            new TransactFragmentInteractorImpl().getListTransactionHistory();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps a second start from running two chains side by side.
        mHandler.removeCallbacks(mRound);
        mHandler.post(mRound);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mRound);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
