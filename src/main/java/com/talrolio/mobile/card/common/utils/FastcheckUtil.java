/*
 * Stores and reads a FastCheck token in the app's private shared preferences, with separate keys
 * for the phone and for a wearable. Phone saves also clear any value left under an older key.
 * Phone reads fall back to that older key when the current one is empty, so a token stored only
 * under the old key is still returned until the next phone save.
 */
package com.talrolio.mobile.card.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.card.R;

public class FastcheckUtil {
    public static void saveTokenWithType(Context context, String token,
                                         boolean isWearable) {
        SharedPreferences sp = context.getSharedPreferences("DiscoverCardPref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Key names come from string resources, so changing those resources changes where tokens
        // are stored.
        if (isWearable) {
            editor.putString(context.getResources().getString(
                    R.string.fast_check_wear_token_key_in_ps), token);
        } else {
            editor.putString(context.getResources().getString(
                    R.string.fast_check_token_key_in_ps), token);
        }
        if (!isWearable) {
            // delete the old cached token stored under the old key
            // fast_check_token_key_in_ps_old
            String oldToken = sp
                    .getString(
                            context.getResources().getString(
                                    R.string.fast_check_token_key_in_ps_old),
                            null);
            // Putting null removes the old key, so after this commit getToken no longer falls back
            // to it.
            if (null != oldToken) {
                editor.putString(context.getResources().getString(
                        R.string.fast_check_token_key_in_ps_old), null);
            }
        }
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }


    /**
     * Performs the same writes as saveTokenWithType with isWearable set to false.
     */
    public static void saveToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences("DiscoverCardPref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(context.getResources().getString(
                R.string.fast_check_token_key_in_ps), token);

        String oldToken = sp
                .getString(
                        context.getResources().getString(
                                R.string.fast_check_token_key_in_ps_old),
                        null);
        if (null != oldToken) {
            editor.putString(context.getResources().getString(
                    R.string.fast_check_token_key_in_ps_old), null);
        }
        editor.commit();
    }


    public static String getToken(Context context, boolean isWearable) {
        SharedPreferences sp = context.getSharedPreferences("DiscoverCardPref",
                Context.MODE_PRIVATE);
        String fcToken = null;
        if (isWearable) {
            fcToken = sp.getString(context.getResources().getString(
                    R.string.fast_check_wear_token_key_in_ps), null);
        } else {
            fcToken = sp.getString(context.getResources().getString(
                    R.string.fast_check_token_key_in_ps), null);
        }
        // The fallback applies only to phone tokens; a missing wearable token returns null.
        if (!isWearable && null == fcToken) {
            fcToken = sp
                    .getString(
                            context.getResources().getString(
                                    R.string.fast_check_token_key_in_ps_old),
                            null);
        }
        return fcToken;
    }
}
