package app.network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one passcode token per login type in the app's preferences, encrypted with CryptoUtils, as
 * a JSON record {"loginType", "token"}.
 */
public class PasscodeTokenStore {
    private static final String KEY_PREFIX = "passcodeToken_";
    private final Context context;

    public PasscodeTokenStore(Context context) {
        this.context = context;
    }

    public void createPasscodeToken(String loginType, String passcode) throws Exception {
        JSONObject record = new JSONObject();
        record.put("loginType", loginType);
        record.put("token", CryptoUtils.encrypt(context, passcode));
        SharedPrefManager.getInstance(context).putString(KEY_PREFIX + loginType, record.toString());
    }

    public void deletePasscodeToken(String loginType) {
        SharedPrefManager.getInstance(context).remove(KEY_PREFIX + loginType);
    }

    /** The token in clear, null when none is stored for the login type. */
    public String getClearPasscodeToken(String loginType) throws Exception, JSONException {
        String stored = SharedPrefManager.getInstance(context).getString(KEY_PREFIX + loginType, null);
        if (stored == null) return null;
        return CryptoUtils.decrypt(context, new JSONObject(stored).getString("token"));
    }
}
