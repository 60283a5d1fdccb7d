package com.talrolio.mobile.card.balancetransfer.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment$BTOfferListFragmentServiceCallback;
import com.talrolio.mobile.card.balancetransfer.view.BtAddedAcountInfoView;

import java.util.ArrayList;

/**
 * Shows each added account as a BtAddedAcountInfoView with a remove icon. The list is held by
 * reference, so a removal by the click handler changes the same list this adapter counts.
 */
public class BtAddedAccountListAdapter extends ArrayAdapter {

    Context context;
    ArrayList<BtAddedAccountBean> addedAccounts;
    private Fragment fragment;
    private Handler handler;

    BtOfferListFragment$BTOfferListFragmentServiceCallback serviceCallback;

    public BtAddedAccountListAdapter(final Context context, final ArrayList<BtAddedAccountBean> addedAccounts, final Fragment fragment, final BtOfferListFragment$BTOfferListFragmentServiceCallback serviceCallback, final Handler handler) {
        // The layout is passed only to satisfy the constructor; getView builds its own views and
        // never inflates it.
        super(context, android.R.layout.list_content);
        this.context = context;
        this.addedAccounts = addedAccounts;
        this.fragment = fragment;
        this.serviceCallback = serviceCallback;
        this.handler = handler;
    }

    /**
     * Both branches rebind the bean and set a new listener, because a recycled view still holds
     * the position of the row it last showed.
     */
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        BtAddedAccountBean addedAccountBean;
        if(itemView == null) {
            itemView = new BtAddedAcountInfoView(this.context);
            addedAccountBean = addedAccounts.get(position);

            final BtAddedAcountInfoView addedView = (BtAddedAcountInfoView)itemView;

            addedView.setAccount(addedAccountBean, position);

            addedView.getRemoveAccountIconView().setOnClickListener(new BtAddedAccountListAdapter$RemoveAccountClick(this, position));
        } else {
            addedAccountBean = addedAccounts.get(position);

            final BtAddedAcountInfoView addedView = (BtAddedAcountInfoView)itemView;

            addedView.setAccount(addedAccountBean, position);

            addedView.getRemoveAccountIconView().setOnClickListener(new BtAddedAccountListAdapter$RemoveAccountClick(this, position));
        }

        return itemView;
    }

    @Override
    public int getCount() {
        // The count comes from the held list, since the ArrayAdapter's own storage stays empty.
        return addedAccounts.size();
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, so an empty view attached to the list is never shown.
        return false;
    }
}
