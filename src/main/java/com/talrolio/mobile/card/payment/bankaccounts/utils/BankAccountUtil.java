/*
 * Caches the bank list and a single bank item's details in CardShareDataStore under two fixed
 * keys. The save methods do nothing when the context is null, while the clear and get methods pass
 * the context straight on. Getters return the stored object's getClone() result rather than the
 * stored instance, or null when nothing has been stored or the cache was cleared.
 */
package com.talrolio.mobile.card.payment.bankaccounts.utils;

import android.content.Context;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankList;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;

public class BankAccountUtil {

    private static final String logTag = BankAccountUtil.class.getSimpleName();

    /**
     * Called by BankAccountsMasterFragment.populateContent so the landing page starts without a
     * cached list.
     */
    public static void clearBankListCache(final Context context) {
        CardShareDataStore.getInstance(context).removeValue(
                "BankListObject");
    }

    public static void saveBankList(final Context context,
            final BankList modifiedBanksList) {
        if (context != null) {
            CardShareDataStore.getInstance(context).putValue(
                    "BankListObject", modifiedBanksList);
            Utils.log(logTag, "update bank accounts cache");
        }
    }

    public static BankList getBankList(final Context context) {
        BankList dataStoredBankList = (BankList) CardShareDataStore
                .getInstance(context).getValue("BankListObject");
        // A cache miss returns null rather than an empty BankList, so callers must check for null.
        return (dataStoredBankList != null) ? dataStoredBankList.getClone()
                : null;
    }

    public static void saveBankItemInfo(final Context context,
            final BankListItemInfo mBankItemInfo) {
        if (context != null) {
            CardShareDataStore.getInstance(context).putValue(
                    "Bank_Item_Info", mBankItemInfo);
            Utils.log(logTag, "update bank item info cache");
        }
    }

    public static BankListItemInfo getBankItemInfo(final Context context) {
        BankListItemInfo dataStoredBankItemInfo = (BankListItemInfo) CardShareDataStore
                .getInstance(context).getValue("Bank_Item_Info");

        return (dataStoredBankItemInfo != null) ? dataStoredBankItemInfo
                .getClone() : null;

    }
}
