/*
 * Card implementation of the common app-cache facade, backed by the CardShareDataStore singleton.
 * Each write removes the key before putting the new value, and getValueOfAppCache returns whatever
 * the store holds for a key.
 */
package com.talrolio.mobile.card.facade;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.shared.facade.CardShareDataStoreFacade;

import org.json.JSONException;

public class CardShareDataStoreImpl implements CardShareDataStoreFacade {
    @Override
    public void storeToAppCache(Context context, Object jsonData) {
        CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);
        cardShareDataStore.removeValue(context.getResources().getString(R.string.json_file_error_key));
        cardShareDataStore.putValue(context.getResources().getString(R.string.json_file_error_key), jsonData);
    }

    @Override
    public void storeToAppCache(Context context, Object jsonData, final String key) {
        CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);
        cardShareDataStore.removeValue(key);
        // The Android Pay key is matched case-insensitively, and its value is stored as a map
        // parsed from the JSON text rather than the raw object. On JSONException the stack trace
        // is printed and the key stays removed, leaving no value under it.
        if (key.equalsIgnoreCase(context.getResources().getString(R.string.android_pay_file_key))) {
            try {
                cardShareDataStore.putValue(key, WalletUtils.parseJsonToMap(String.valueOf(jsonData)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            cardShareDataStore.putValue(key, jsonData);
        }
    }

    @Override
    public Object getValueOfAppCache(String key, Context context) {
        final CardShareDataStore store = CardShareDataStore.getInstance(context);
        return store.getValue(key);
    }
}
