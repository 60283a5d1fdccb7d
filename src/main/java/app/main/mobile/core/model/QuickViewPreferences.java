/*
 * Keeps quick-view tokens and a fast-check flag in shared preferences through SharedPrefManager.
 * Tokens are encrypted with CryptoUtils before they are saved and decrypted when read. Card tokens
 * and all other token types each have one slot, and deleteToken clears a slot.
 */
package app.main.mobile.core.model;

import android.content.Context;
import android.util.Log;

import app.network.CryptoUtils;
import app.network.SharedPrefManager;
import app.network.TokenType;

public class QuickViewPreferences {

    private static final String TAG = "QuickViewPreferences";

    private static class QuickViewKeys {
        static final String CARD_TOKEN = "card_quick_view_token";
        static final String BANK_TOKEN = "bank_quick_view_token";
        static final String NEW_FASTCHECK = "new_fastcheck";
    }

    private static class Defaults {
        static final String TOKEN = null;
    }

    /**
     * Returns true only when encryption and the write finish without throwing; a failure is logged
     * and gives false.
     */
    public static boolean saveToken(Context context, TokenType tokenType, String token) {
        boolean saved = false;
        SharedPrefManager sharedPrefs = SharedPrefManager.getInstance(context);

        try {
            final String encryptedValue =CryptoUtils.encrypt(context, token);

            // Only CARD uses the card slot; any other TokenType, null included, goes to the bank
            // slot, and getToken and deleteToken choose keys the same way.
            if (TokenType.CARD == tokenType) {
                sharedPrefs.putString(QuickViewKeys.CARD_TOKEN, encryptedValue);
            } else {
                sharedPrefs.putString(QuickViewKeys.BANK_TOKEN, encryptedValue);
            }

            Log.d(TAG, "Token Saved");
            saved = true;
        } catch (Exception e) {
            Log.e(TAG, "Error saving QuickView token");
            e.printStackTrace();
        }

        return saved;
    }

    /**
     * Returns null when decryption throws; the stored value is passed to decrypt as it is, and it
     * is null if nothing was saved.
     */
    public static String getToken(Context context, TokenType tokenType) {
        SharedPrefManager sharedPrefs = SharedPrefManager.getInstance(context);
        String token = Defaults.TOKEN;

        final String key = TokenType.CARD == tokenType ? QuickViewKeys.CARD_TOKEN : QuickViewKeys.BANK_TOKEN;
        final String encryptedValue = sharedPrefs.getString(key, Defaults.TOKEN);

        try {
            final String decryptedToken = CryptoUtils.decrypt(context, encryptedValue);
            token = decryptedToken;
        } catch (Exception e) {
            Log.e(TAG, "Error decrypting QuickView Token");
            e.printStackTrace();
        }

        return token;
    }

    public static boolean saveNewFastcheck(Context context, boolean newFastCheck){
        boolean saved = false;
        SharedPrefManager sharedPrefs = SharedPrefManager.getInstance(context);

        try{
            sharedPrefs.putBoolean(QuickViewKeys.NEW_FASTCHECK, newFastCheck);
            saved = true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return saved;
    }

    public static boolean getNewFastcheck(Context context){
        SharedPrefManager sharedPrefs = SharedPrefManager.getInstance(context);
        // Defaults to true until a value has been saved.
        return sharedPrefs.getBoolean(QuickViewKeys.NEW_FASTCHECK, true);
    }

    public static void deleteToken(Context context, TokenType tokenType) {
        SharedPrefManager sharedPrefs = SharedPrefManager.getInstance(context);
        final String key = TokenType.CARD == tokenType ? QuickViewKeys.CARD_TOKEN : QuickViewKeys.BANK_TOKEN;
        sharedPrefs.remove(key);
    }
}
