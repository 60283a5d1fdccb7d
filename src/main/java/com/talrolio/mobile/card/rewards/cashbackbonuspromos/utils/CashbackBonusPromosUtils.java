package com.talrolio.mobile.card.rewards.cashbackbonuspromos.utils;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllJSONData;

/**
 * Common utility class for CashbackBonusPromos module
 *
 */
public class CashbackBonusPromosUtils {
    private static final String LOG_TAG = CashbackBonusPromosUtils.class.getSimpleName();

    /**
     * Enumerators to determine mode in which CBB will be used.
     */
    public enum CBB_MODE {
        DEFAULT,
        SAMSUNGPAY
    }

    /**
     * Stores the CBB promos JSON data in the shared data store; does nothing without a context.
     */
    public static void saveCache(final Context context, CashbackPromotionsAllJSONData jSONData) {

        if (context != null) {
            final CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);
            // The key comes from a string resource, so saving and loading must both resolve the
            // same resource to reach the same entry.
            cardShareDataStore.putValue(context.getResources().getString(R.string.cashback_bonus_promos_json_data_cache), jSONData);
            Utils.log(LOG_TAG, "Updated a CBB Promos JSON Data cache");
        }
    }

    /**
     * True when nothing is stored under the cache key. Unlike saveCache, this needs a non-null
     * context.
     */
    public static boolean isCacheMissing(final Context context) {
        return (CashbackBonusPromosUtils.loadCache(context) == null);
    }

    /**
     * Returns whatever is stored under the cache key, cast to the promos type. An object of
     * another type under that key throws ClassCastException, and a null context fails on the
     * string lookup.
     */
    public static CashbackPromotionsAllJSONData loadCache(Context context) {
        final CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);
        final Object data = cardShareDataStore.getValue(context.getString(R.string.cashback_bonus_promos_json_data_cache));
        return (CashbackPromotionsAllJSONData)data;
    }
}
