package com.talrolio.mobile.card.balancetransfer.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.modal.BtAddAccountInfoModal;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the add-account modal from the calculate-savings row after loading the state that
 * validation needs.
 */
class BtOfferListFragment$CalSavingsClickListener implements View.OnClickListener { // calculateSavings

    @Override
    public void onClick(final View v) {
        final HashMap<String, Object> calSavingsBTPropsMap = new HashMap<String, Object>();
        calSavingsBTPropsMap.put("my.prop1", "BT_OFFER_LIST_CALCULATE_SAVINGS_BTN");
        calSavingsBTPropsMap.put("pe", "lnk_o");
        calSavingsBTPropsMap.put("pev1", "BT_OFFER_LIST_CALCULATE_SAVINGS_BTN");
        TrackingHelper.trackPageView(null, calSavingsBTPropsMap);
        // Keeps the separator in decimalFormat output, so the formatter's format(n) + "0" gives
        // "5.0" rather than "50".
        fragment.decimalFormat.setDecimalSeparatorAlwaysShown(true);
   
        fragment.addedAccounts = BtUtil.getCachedAddedAccounts(fragment.context);

        if(fragment.addedAccounts == null){
            fragment.addedAccounts = new ArrayList<BtAddedAccountBean>();
        }
        
        // Refreshes the CLI flag and shadow line amount that validation uses as the transfer
        // limit.
        fragment.cliOfferAttached = fragment.checkCliOfferAttached();

        Utils.log(fragment.logTag, "isCLIOfferAttached " +fragment.cliOfferAttached);

        final CardShareDataStore dataStore = CardShareDataStore.getInstance(fragment.getActivity());
        // Available credit from the shared store is the limit when no CLI shadow line applies.
        fragment.accountDetails = (AccountDetails) dataStore.getValue(fragment.getActivity().getString(
            R.string.account_details));

        fragment.addAccountModal = new BtAddAccountInfoModal(fragment.context, new BtOfferListFragment$AddAccountInfoModalListener(fragment),
            R.layout.bt_enter_account_custom_two_btn_modal);

        fragment.addAccountModal.showDialog();
        final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the modal's fields.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    
    BtOfferListFragment$CalSavingsClickListener(BtOfferListFragment btoffers){
    	this.fragment = btoffers;
    }
    
    final BtOfferListFragment fragment;

}
