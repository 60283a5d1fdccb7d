package lib.mobile.app.core.accounts;

import android.content.Context;

import com.mellenix.mobile.core.common.AccountType;

import app.main.mobile.core.model.QuickViewPreferences;
import app.network.TokenType;

/**
 * The value stored on this device for an account type: its quick-view token, null when none is.
 */
public class AccountStore {
    public static String getStoredValue(Context context, AccountType type) {
        return QuickViewPreferences.getToken(context, type == AccountType.BANK ? TokenType.BANK : TokenType.CARD);
    }
}
