/*
 * Shows the user's added balance-transfer accounts as a list, building one BtAddedAcountInfoView
 * for each entry of the account list passed in by the caller. getView binds each row and attaches
 * a RemoveAccountClick for that row's position. A tap on the remove icon deletes that entry from
 * the same list the adapter reads and refreshes the list. It then asks BtHelper for offers again
 * for the remaining accounts, with results reported through the service callback.
 */
package com.talrolio.mobile.card.balancetransfer.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment;
import com.talrolio.mobile.card.balancetransfer.utils.BtConstants;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.view.BtAddedAcountInfoView;

import java.util.ArrayList;

import org.json.JSONException;

public class BtAddedAccountListAdapter extends ArrayAdapter {

    Context context;
    ArrayList<BtAddedAccountBean> addedAccounts;
    private Fragment fragment;
    private Handler handler;

    BtOfferListFragment.BTOfferListFragmentServiceCallback serviceCallback;

    public BtAddedAccountListAdapter(final Context context, final ArrayList<BtAddedAccountBean> addedAccounts, final Fragment fragment, final BtOfferListFragment.BTOfferListFragmentServiceCallback serviceCallback, final Handler handler) {
        // The layout resource given to ArrayAdapter is not used for rows, since getView builds its
        // own views; the superclass's own item list stays empty, which is why getCount is
        // overridden.
        super(context, android.R.layout.list_content);
        this.context = context;
        this.addedAccounts = addedAccounts;
        this.fragment = fragment;
        this.serviceCallback = serviceCallback;
        this.handler = handler;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        BtAddedAccountBean addedAccountBean;
        // Both branches bind the same bean and listener, and only a missing recycled view causes a
        // new one to be built; the listener is replaced on every bind, so a recycled row removes
        // the account at its current position.
        if(itemView == null) {
            itemView = new BtAddedAcountInfoView(this.context);
            addedAccountBean = addedAccounts.get(position);

            final BtAddedAcountInfoView addedView = (BtAddedAcountInfoView)itemView;

            addedView.setAccount(addedAccountBean, position);

            addedView.getRemoveAccountIconView().setOnClickListener(new RemoveAccountClick(this, position));
        } else {
            addedAccountBean = addedAccounts.get(position);

            final BtAddedAcountInfoView addedView = (BtAddedAcountInfoView)itemView;

            addedView.setAccount(addedAccountBean, position);

            addedView.getRemoveAccountIconView().setOnClickListener(new RemoveAccountClick(this, position));
        }

        return itemView;
    }

    @Override
    public int getCount() {
        // The count comes from the shared account list, so an account removed by
        // RemoveAccountClick loses its row at the next refresh.
        return addedAccounts.size();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    static class RemoveAccountClick implements View.OnClickListener {
        int            position;
        final BtAddedAccountListAdapter adapter;

        public RemoveAccountClick(final BtAddedAccountListAdapter adapter, final int position) {
            super();
            this.position = position;
            this.adapter = adapter;
        }
        @Override
        public void onClick(final View view) {
            // Drop the account at this position and request the savings again
            adapter.addedAccounts.remove(position);
            // The refresh follows the removal at once so the list redraws from the shorter list;
            // positions captured by other rows' listeners refer to the list as it was when they
            // were bound.
            adapter.notifyDataSetChanged();
            // The fragment's static service type is set before the request call, so it already
            // names the savings calculation while that request runs.
            BtOfferListFragment.serviceType = BtConstants.ServiceType.GetCalculateSavings;
            try {
                BtHelper.requestOffersForAccounts(adapter.context, adapter.addedAccounts, adapter.serviceCallback);
            } catch (final JSONException e) {
                // A JSON failure while building the request is only printed, and the account stays
                // removed from the list.
                e.printStackTrace();
            }

        }
    }
}
