/*
 * Lists entered balance-transfer accounts and footer rows from one mixed list of items.
 * getItemViewType sorts each item into one of two view kinds by its class and returns that kind's
 * index in the static viewTypes list. getView maps the index back to the kind and builds or reuses
 * either a BtAccountInfoView, numbered from one, or a BtEditAccountInfoView showing the footer's
 * title. The row count comes from the items list, while the separate entered account list is only
 * handed to each row's edit listener.
 */
package com.talrolio.mobile.card.balancetransfer.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.talrolio.mobile.card.balancetransfer.beans.BtEnterAccountListHeaderFooterBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.listener.BtEnterAccountListItemInterface;
import com.talrolio.mobile.card.balancetransfer.listener.BtEnterEditAccountStep1Interface;
import com.talrolio.mobile.card.balancetransfer.view.BtAccountInfoView;
import com.talrolio.mobile.card.balancetransfer.view.BtEditAccountInfoView;
import com.talrolio.mobile.card.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BtEnteredAccountListAdapter extends ArrayAdapter implements BtEnterAccountListItemInterface{
    private ArrayList<BtEnteredAccountBean>     enteredAccounts;
    private Context                             context;
    /**
     * Static and filled once in the static block, so every instance shares the same two view
     * kinds; their order fixes the indices getItemViewType returns, 263 at index 0 and 264 at
     * index 1.
     */
    private static List<Integer>                viewTypes   = new ArrayList<Integer>();
    private static int                          viewTypeCount;
    /**
     * Handed to a footer view only when that view is first built, so it must be set before getView
     * creates one; a recycled footer keeps the listener it was built with.
     */
    public BtEnterEditAccountStep1Interface     editListener;
    private static final String logTag = BtEnteredAccountListAdapter.class.getSimpleName();
    private ArrayList<BtEnterAccountListItemInterface> items;

    static {
        viewTypes.add(263);
        viewTypes.add(264);
        viewTypeCount = viewTypes.size();
    }

    /**
     * Passes resource 0 to the superclass, because getView builds its own views.
     */
    protected BtEnteredAccountListAdapter(final Context context, final ArrayList<BtEnterAccountListItemInterface> items, final ArrayList<BtEnteredAccountBean> enteredAccounts){
        super(context, 0);
        this.context = context;
        this.items = items;
        this.enteredAccounts = enteredAccounts;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getItemViewType(final int position) {
        final BtEnterAccountListItemInterface item = items.get(position);
        final int viewType;
        if (item instanceof BtEnterAccountListHeaderFooterBean) {
            viewType = 264; // entered account footer
        } else if (item instanceof BtEnteredAccountBean) {
            viewType = 263; // entered account info
        } else {
            viewType = 0; // UNDEFINED
        }
        // Returns the kind's position in viewTypes, not the kind itself: a footer bean gives 264
        // and so index 1, and the list needs indices below the count of 2 that getViewTypeCount
        // reports.
        return viewTypes.indexOf(viewType);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final BtEnterAccountListItemInterface item = items.get(position);
        View itemView;

        final int viewType = getItemViewType(position);
        // The index is turned back into the kind, for example index 0 gives 263, an entered
        // account row.
        switch (viewTypes.get(viewType)) {
            case 263:

                if(convertView == null) {
                    itemView = new BtAccountInfoView(this.context);
                    // The cast holds because getItemViewType chose 263 only for
                    // BtEnteredAccountBean; setAccountInfo receives position+1, so the item at
                    // position 0 is shown as account 1.
                    final BtEnteredAccountBean enteredAccountBean = (BtEnteredAccountBean)item;

                    ((BtAccountInfoView)itemView).setAccountInfo(enteredAccountBean, position+1);
                    ((BtAccountInfoView)itemView).getEditAccountTextView().setOnClickListener(new EditAccountClick(this, position, enteredAccounts));
                    Utils.log("devuser : inflating Added Account View for pos : "+position);
                } else {
                    Utils.log("devuser : reusing Added Account View for pos : "+position);
                    // A recycled row is rebound in full, text and edit listener both, since it may
                    // have shown another account before.
                    itemView = convertView;

                    BtEnteredAccountBean enteredAccountBean = (BtEnteredAccountBean)item;

                    ((BtAccountInfoView)itemView).setAccountInfo(enteredAccountBean, position+1);
                    ((BtAccountInfoView)itemView).getEditAccountTextView().setOnClickListener(new EditAccountClick(this, position, enteredAccounts));
                }

                break;

            case 264 :

                if(convertView == null) {
                    itemView = new BtEditAccountInfoView(this.context, editListener, 261);
                } else {
                    Utils.log(logTag, "reusing List Header View for pos : "+position);
                    itemView = convertView;
                }

                // The title is set on new and recycled footers alike, so a reused view always
                // shows this item's title.
                final BtEnterAccountListHeaderFooterBean headerBean = (BtEnterAccountListHeaderFooterBean)item;

                ((BtEditAccountInfoView)itemView).setAccountNumberText(headerBean.getTitle());
                break;
            default:
                itemView = convertView;
        }
        ((Activity) this.context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Before this return, every call sets the window to pan for and show the soft keyboard;
        // that step casts the context to Activity, so the adapter must be built with an Activity
        // context or a ClassCastException is thrown.
        return itemView;
    }

    /**
     * Captures the row position and the entered account list when the row is bound; onClick packs
     * them into a Bundle under "position" and "enteredaccountlist".
     */
    static class EditAccountClick implements View.OnClickListener {
        int position;
        ArrayList<BtEnteredAccountBean> accounts;
        final BtEnteredAccountListAdapter adapter;

        public EditAccountClick(final BtEnteredAccountListAdapter adapter, final int position, ArrayList list) {
            super();
            this.adapter = adapter;
            this.position = position;
            this.accounts = list;
        }

        @Override
        public void onClick(View v) {
            final Bundle args = new Bundle();
            args.putInt("position", position);
            args.putSerializable("enteredaccountlist", accounts);
        }

    }
}
