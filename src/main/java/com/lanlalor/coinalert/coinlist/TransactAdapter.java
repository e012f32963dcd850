/*
 * Feeds the coin list to a RecyclerView, filters it by a search string, and tracks which coins
 * have notifications turned on. setData installs a new list and reloads the enabled coins from
 * preferences. onBindViewHolder fills each row, loads its image with Picasso, and connects the row
 * tap and the switch to the OnSelectTransaction listener. The Filter takes a copy of the full list
 * on its first run after setData and replaces data with each result. Enabled coins are matched by
 * id, not by object identity.
 */
package com.lanlalor.coinalert.coinlist;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlalor.coinalert.Constant;
import com.lanlalor.coinalert.R;
import com.lanlalor.coinalert.object.TransactionObject;
import com.lanlalor.coinalert.utils.PreferencesManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class TransactAdapter extends RecyclerView.Adapter<TransactAdapter.TransactViewHolder> implements Filterable {

    /**
     * The list currently shown. After a search it holds only the matches, not the full set.
     */
    private ArrayList<TransactionObject> data;
    private final Activity activity;
    private OnSelectTransaction mOnSelectTransaction;
    /**
     * A null value is allowed: isAppEnabled treats it as empty, and the switch handler replaces it
     * with a new list.
     */
    private List<TransactionObject> mAppPackages;
    /**
     * Full-list source for searching. Null means it must be copied again from data on the next
     * filter run.
     */
    private ArrayList<TransactionObject> filteredData;

    public interface OnSelectTransaction {
        void onSelectTransaction(TransactionObject transactionObject);

        void onSelectSwitch(List<TransactionObject> packages);
    }

    public void setOnSelectTransaction(OnSelectTransaction mOnSelectTransaction) {
        this.mOnSelectTransaction = mOnSelectTransaction;
    }

    public TransactAdapter(Activity activity) {
        this.data = new ArrayList<>();
        this.mAppPackages = new ArrayList<>();
        this.activity = activity;
    }

    public ArrayList<TransactionObject> getData() {
        return data;
    }

    public void setData(ArrayList<TransactionObject> data) {
        this.data = data;
        // The next filter copies the new list.
        filteredData = null;
        // Read from the same key that onSelectSwitch writes, so the switches show the last saved
        // state.
        mAppPackages = PreferencesManager.getInstance().getListEnableNotification(Constant.PACKAGE_KEY);
    }

    @Override
    public TransactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction, parent, false);
        return new TransactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactViewHolder holder, int position) {
        final TransactionObject transactObject = data.get(holder.getAdapterPosition());
        if (transactObject != null) {
            // getId must not be null here. The image is skipped only for an empty id.
            if (!transactObject.getId().isEmpty()) {
                Picasso.with(activity).load(transactObject.getPathPreview()).into(holder.imTypeTransact);
            }
            // Listeners are set again on every bind because row views are reused. Each listener
            // captures this row's coin, so a reused view reports the coin it now shows.
            holder.llTransactItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectTransaction != null) {
                        mOnSelectTransaction.onSelectTransaction(transactObject);
                    }
                }
            });
            holder.swtEnable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAppPackages == null) {
                        mAppPackages = new ArrayList<>();
                    }
                    // The current state comes from mAppPackages, not from the switch, and the
                    // switch is then set to the opposite. For example, a coin with id "bitcoin"
                    // that is not in the list is checked and appended; tapping it again removes
                    // the entries with that id, and the whole list is passed on.
                    boolean isEnable = isAppEnabled(transactObject);
                    ((Switch) v.findViewById(R.id.swtEnable)).setChecked(!isEnable);
                    if (!isEnable) {
                        mAppPackages.add(transactObject);
                    } else {
                        for (int i =0 ; i < mAppPackages.size() ; i++) {
                            if (mAppPackages.get(i).getId().equals(transactObject.getId())) {
                                mAppPackages.remove(i);
                            }
                        }
                    }
                    if (mOnSelectTransaction != null) {
                        mOnSelectTransaction.onSelectSwitch(mAppPackages);
                    }
                }
            });
            if (transactObject.getName() != null && !transactObject.getName().isEmpty()) {
                holder.tvTypeTransact.setText(transactObject.getName());
            }
            if (transactObject.getSymbol() != null && !transactObject.getSymbol().isEmpty()) {
                holder.tvTypeTransactCode.setText(transactObject.getSymbol());
            }

            if (transactObject.getPriceUsd() != null && !transactObject.getPriceUsd().isEmpty()) {
                // The price string is shown as given with "$" in front, so "6500.12" becomes
                // "$6500.12"; no number formatting is applied.
                holder.tvTransactAmount.setText("$" + transactObject.getPriceUsd());
            }

            if (transactObject.getPercentChange1h() != null && !transactObject.getPercentChange1h().isEmpty()) {
                holder.tvTransactChange.setText(transactObject.getPercentChange1h() + "%");
                // The sign is found by a "-" anywhere in the text, so "-0.35" gets colorAccent and
                // "1.2" gets colorPrimary.
                if (transactObject.getPercentChange1h().contains("-")) {
                    holder.tvTransactChange.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                } else {
                    holder.tvTransactChange.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                }
            }
            // setChecked does not trigger the OnClickListener set above, so binding a row never
            // changes the saved list.
            holder.swtEnable.setChecked(isAppEnabled(transactObject));
        }
    }

    /**
     * Linear scan by id in which an empty id on either side never matches. Returns false for a
     * null or empty list.
     */
    private boolean isAppEnabled(TransactionObject transactObject) {
        boolean result = false;
        if (mAppPackages != null && !mAppPackages.isEmpty()) {
            for (TransactionObject pack : mAppPackages) {
                if (!TextUtils.isEmpty(transactObject.getId()) && !TextUtils.isEmpty(pack.getId())) {
                    if (pack.getId().equals(transactObject.getId())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Counts the visible list, so during a search only the matches are counted.
        return data.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter, but all of them share data and filteredData. Android
        // runs performFiltering on a worker thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<TransactionObject> FilteredArrList = new ArrayList<>();

                // The copy is made at the first filter after each setData.
                if (filteredData == null) {
                    filteredData = new ArrayList<>(data);
                }
                // An empty query returns the full copy itself, so data and filteredData then point
                // to the same list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = filteredData.size();
                    results.values = filteredData;
                } else {
                    // Matching is a case-insensitive substring test on the trimmed name, the
                    // symbol or the id; for example, "bt" matches the symbol "BTC". A null name,
                    // symbol or id throws.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < filteredData.size(); i++) {
                        String dataName = filteredData.get(i).getName();
                        String dataSymbol = filteredData.get(i).getSymbol();
                        String dataId = filteredData.get(i).getId();
                        if (dataName.toLowerCase().trim().contains(constraint.toString().toLowerCase())
                                || dataSymbol.toLowerCase().contains(constraint.toString().toLowerCase())
                                || dataId.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            FilteredArrList.add(filteredData.get(i));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The visible list becomes the result while filteredData keeps the full set, so a
                // broader query after a narrow one still searches every coin.
                data = (ArrayList<TransactionObject>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class TransactViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type_transact)
        TextView tvTypeTransact;

        @BindView(R.id.tv_type_transact_code)
        TextView tvTypeTransactCode;

        @BindView(R.id.tv_transact_amount)
        TextView tvTransactAmount;

        @BindView(R.id.im_type_transact)
        ImageView imTypeTransact;

        @BindView(R.id.ll_transact_item)
        LinearLayout llTransactItem;

        @BindView(R.id.tv_transact_change)
        TextView tvTransactChange;

        @BindView(R.id.swtEnable)
        Switch swtEnable;

        TransactViewHolder(View itemView) {
            super(itemView);
            // Runs once per inflated row view. A reused holder keeps the views bound here.
            ButterKnife.bind(this, itemView);
        }
    }
}
