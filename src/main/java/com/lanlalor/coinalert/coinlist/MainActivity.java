/*
 * Shows a pull-to-refresh list of coins loaded through a presenter, filters it as the user types,
 * and saves which coins have notifications turned on. onCreate binds the views, starts
 * MyBackgroundService if it is not already running, attaches a TransactAdapter, and then asks
 * TransactFragmentPresenterImpl for the list. Progress, errors and the loaded list come back
 * through the TransactFragmentView methods, which pass the data into the adapter. Tapping a row
 * opens CoinDetailActivity. Flipping a row's switch saves the whole enabled list as JSON in
 * preferences. The service is stopped in onDestroy.
 */
package com.lanlalor.coinalert.coinlist;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlalor.coinalert.Constant;
import com.lanlalor.coinalert.MyBackgroundService;
import com.lanlalor.coinalert.R;
import com.lanlalor.coinalert.coindetail.CoinDetailActivity;
import com.lanlalor.coinalert.coinlist.impl.TransactFragmentPresenterImpl;
import com.lanlalor.coinalert.coinlist.interf.TransactFragmentPresenter;
import com.lanlalor.coinalert.coinlist.interf.TransactFragmentView;
import com.lanlalor.coinalert.object.TransactionObject;
import com.lanlalor.coinalert.services.requestapi.ApiRequest;
import com.lanlalor.coinalert.utils.AnimationActivityUtils;
import com.lanlalor.coinalert.utils.JsonParser;
import com.lanlalor.coinalert.utils.PreferencesManager;
import com.lanlalor.coinalert.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing the coins, with search and per-coin notification switches.
 */
public class MainActivity extends Activity implements TransactFragmentView, SwipeRefreshLayout.OnRefreshListener
        , TextView.OnEditorActionListener
        , View.OnClickListener {

    @BindView(R.id.rv_transact_list)
    RecyclerView rvTransactList;
    @BindView(R.id.sw_refresh_transaction)
    SwipeRefreshLayout swRefreshTransaction;
    @BindView(R.id.tv_no_history)
    TextView tvNoHistory;
    @BindView(R.id.ed_search_bank)
    EditText edSearchBank;
    @BindView(R.id.ll_icon_delete)
    LinearLayout llIconDelete;

    private TransactFragmentPresenter mTransactFragmentPresenter;

    private TransactAdapter adapter;
    private MyBackgroundService mSensorService;
    Intent mServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView, because the annotated views are looked up in the layout
        // it inflated. Every later use of the bound fields depends on this call.
        ButterKnife.bind(this);

        // This instance only supplies the class for the Intent and for the running check.
        // startService makes the system create the service from the Intent's class, not from this
        // object.
        mSensorService = new MyBackgroundService();
        mServiceIntent = new Intent(getApplicationContext(), mSensorService.getClass());
        if (!isMyServiceRunning(mSensorService.getClass())) {
            startService(mServiceIntent);
        }

        // The adapter is created and attached before the first load. Otherwise getListTransaction
        // would build an adapter that is never set on the RecyclerView, and the search watcher's
        // getAdapter cast would find none.
        initRecycleView();
        initSearchBank();
        mTransactFragmentPresenter = new TransactFragmentPresenterImpl(this);
        mTransactFragmentPresenter.getListTransactions();
        // The spinner is turned on because a load has just started. loadTransactionHistory or
        // showError turns it off again.
        swRefreshTransaction.setRefreshing(true);
        swRefreshTransaction.setOnRefreshListener(this);
        swRefreshTransaction.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        edSearchBank.setOnEditorActionListener(this);
        llIconDelete.setOnClickListener(this);
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name against the services ActivityManager reports. Integer.MAX_VALUE
        // asks for the list with no limit on its size.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i ("isMyServiceRunning?", "false");
        return false;
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including one caused by a configuration change. In that case
        // onCreate of the new instance finds the service stopped and starts it again.
        stopService(mServiceIntent);
        Log.i("MAINACT", "onDestroy!");
        super.onDestroy();

    }

    private void initRecycleView() {
        adapter = new TransactAdapter(this);
        // The adapter passes row taps and switch toggles to this callback. The activity decides
        // what each one does.
        adapter.setOnSelectTransaction(new TransactAdapter.OnSelectTransaction() {
            @Override
            public void onSelectTransaction(TransactionObject transactionObject) {
                Intent i = new Intent(MainActivity.this, CoinDetailActivity.class);
                // The coin travels under the Constant.COIN_OBJECT key. TransactionObject must be
                // Serializable or Parcelable for this putExtra call to compile.
                i.putExtra(Constant.COIN_OBJECT, transactionObject);
                startActivity(i);
                AnimationActivityUtils.startAnimation(MainActivity.this, 1);
            }

            @Override
            public void onSelectSwitch(List<TransactionObject> mAppPackages) {
                // The whole enabled list is written as one JSON string under PACKAGE_KEY, replacing
                // the old value. The adapter reads the same key back in setData.
                PreferencesManager.getInstance().putListEnableNotification(Constant.PACKAGE_KEY,JsonParser.gson.toJson(mAppPackages));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTransactList.setLayoutManager(layoutManager);
        rvTransactList.setAdapter(adapter);
    }
    private void initSearchBank() {
        edSearchBank.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text filters with an empty query, which makes the adapter's filter return
                // its full saved copy, and hides the clear icon. Any other text filters by that
                // text and shows the icon.
                if (s.toString().length() == 0) {
                    ((TransactAdapter) rvTransactList.getAdapter()).getFilter().filter("");
                    llIconDelete.setVisibility(View.GONE);
                } else {
                    ((TransactAdapter) rvTransactList.getAdapter()).getFilter().filter(s);
                    llIconDelete.setVisibility(View.VISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void showProgress() {
        if (swRefreshTransaction != null) {
            swRefreshTransaction.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (swRefreshTransaction != null) {
            swRefreshTransaction.setRefreshing(false);
        }
    }

    @Override
    public void showError(String error) {
        swRefreshTransaction.setRefreshing(false);
        ToastUtils.showToast(error);
        // An error keeps any list already shown. For example, a failed first load with no coins
        // shows the empty-state text, while a failed refresh after 100 coins were loaded leaves it
        // hidden.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            tvNoHistory.setVisibility(View.VISIBLE);
        } else {
            if (adapter.getItemCount() > 0) {
                tvNoHistory.setVisibility(View.GONE);
            } else {
                tvNoHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadTransactionHistory(List<TransactionObject> datas) {
        // The cast requires the presenter to deliver an ArrayList. Any other List type throws
        // ClassCastException here.
        getListTransaction((ArrayList<TransactionObject>) datas);
        // An empty result leaves tvNoHistory as it was; it is never made visible here.
        if (datas.size() != 0) {
            tvNoHistory.setVisibility(View.GONE);
        }
        swRefreshTransaction.setRefreshing(false);
    }

    /**
     * setData also clears the adapter's filter copy and reloads the saved switch states. Search
     * text typed before a refresh is therefore not applied to the new list until the text changes
     * again.
     */
    public void getListTransaction(ArrayList<TransactionObject> data) {
        if (adapter == null) {
            adapter = new TransactAdapter(this);
        }
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Recreates the presenter if it is missing, then keeps the spinner on until a result or error
     * arrives.
     */
    @Override
    public void onRefresh() {
        if (swRefreshTransaction != null) {
            if (mTransactFragmentPresenter == null) {
                mTransactFragmentPresenter = new TransactFragmentPresenterImpl(this);
            }
            mTransactFragmentPresenter.getListTransactions();
            swRefreshTransaction.setRefreshing(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also runs when a row opens CoinDetailActivity, because starting another activity pauses
        // this one.
        ApiRequest.removeAllTask();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null view maps to id 0, which matches no case. Returning false leaves the editor
        // action to the default handling after the keyboard is hidden.
        switch (v != null ? v.getId() : 0) {
            case R.id.ed_search_bank:
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    View view = this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v != null ? v.getId() : 0) {
            case R.id.ll_icon_delete:
                // Clearing the text triggers onTextChanged with empty text, which restores the
                // full list and hides this icon.
                edSearchBank.setText("");
                break;
        }
    }
}
