/*
 * Keeps "remember me" usernames for three login kinds (bank, card and universal) in shared
 * preferences, encrypting each username with CryptoUtils on save and decrypting it on restore.
 * save reads a React Native map and writes a pair only when its username is non-null, its flag key
 * is present and the flag is true; a false flag or a null username removes both stored keys. Bank
 * and card pairs are handled only when lastLoginChannel names them, while the universal pair is
 * handled on any channel, and the channel itself is written last. restoreRememberDetails builds a
 * fresh map from whatever save left behind.
 */
package app.network;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class RememberMeStore {

    /**
     * Passed to CryptoUtils on every encrypt and decrypt, because the key comes from this device's
     * settings.
     */
    private Context context;
    private SharedPrefManager sharedPrefManager;

    // keys for saving shared preferences
    private static final String lastLoginChannel = "lastLoginChannel";
    /**
     * Each constant is both the key read from the incoming map and the preference name, so
     * renaming one changes the JavaScript contract and also where already stored values are looked
     * up.
     */
    private static final String bankUserName = "bankUserName";
    private static final String bankRememberMe = "bankRememberMe";
    /**
     * Matched with equalsIgnoreCase, so a channel of "bank" or "Bank" also selects the bank
     * branch.
     */
    private static final String defaultChannelForBank = "BANK";
    private static final String cardUserName = "cardUserName";
    private static final String cardRememberMe = "cardRememberMe";
    private static final String defaultChannelForCard = "CARD";
    private static final String universalRememberMe = "universalRememberMe";
    private static final String universalUserName = "universalUserName";

    private static final String TAG = "RememberMeUtils";

    public RememberMeStore(Context context){
        this.context = context;
        sharedPrefManager = SharedPrefManager.getInstance(context);
    }

    public void save(ReadableMap rememberMeDetails){

        // One try spans every step, so an exception from the map or from encryption skips all
        // later steps, including the channel write, while writes already made stay in place.
        try {
            // handle last login channel for bank
            if (rememberMeDetails.hasKey(lastLoginChannel) && rememberMeDetails.getString(lastLoginChannel).equalsIgnoreCase(defaultChannelForBank)) {
                // handle username for bank
                if (rememberMeDetails.hasKey(bankUserName) && rememberMeDetails.getString(bankUserName) != null && rememberMeDetails.hasKey(bankRememberMe)) {
                    // Encryption runs before the flag is read, so if it throws, the removal in the
                    // else branch is skipped too.
                    String encryptedUserNameBank = CryptoUtils.encrypt(context, rememberMeDetails.getString(bankUserName));
                    if (rememberMeDetails.getBoolean(bankRememberMe)) {
                        sharedPrefManager.putString(bankUserName, encryptedUserNameBank);
                        // Example: {lastLoginChannel:"BANK", bankUserName:"u1",
                        // bankRememberMe:true} stores the encrypted u1 and true; the same map with
                        // false removes both keys instead.
                        sharedPrefManager.putBoolean(bankRememberMe, rememberMeDetails.getBoolean(bankRememberMe));
                    } else {
                        sharedPrefManager.remove(bankUserName);
                        sharedPrefManager.remove(bankRememberMe);
                    }
                }

            }

            // remove any existing remember me item if the value to be saved is null
            if (rememberMeDetails.hasKey(bankUserName) && rememberMeDetails.getString(bankUserName) == null) {
                // This check ignores lastLoginChannel, so a null bankUserName clears the saved
                // bank pair even during a card login.
                sharedPrefManager.remove(bankUserName);
                sharedPrefManager.remove(bankRememberMe);
            }

            // handle last login channel for cards
            if (rememberMeDetails.hasKey(lastLoginChannel) && rememberMeDetails.getString(lastLoginChannel).equalsIgnoreCase(defaultChannelForCard)) {
                // handle username for cards
                if (rememberMeDetails.hasKey(cardUserName) && rememberMeDetails.getString(cardUserName) != null && rememberMeDetails.hasKey(cardRememberMe)) {
                    // Same sequence as the bank branch, keyed on the card constants.
                    String encryptedUserNameCard = CryptoUtils.encrypt(context, rememberMeDetails.getString(cardUserName));
                    if (rememberMeDetails.getBoolean(cardRememberMe)) {
                        sharedPrefManager.putString(cardUserName, encryptedUserNameCard);
                        sharedPrefManager.putBoolean(cardRememberMe, rememberMeDetails.getBoolean(cardRememberMe));
                    } else {
                        sharedPrefManager.remove(cardUserName);
                        sharedPrefManager.remove(cardRememberMe);
                    }
                }
            }

            // remove any existing remember me item if the value to be saved is null
            if (rememberMeDetails.hasKey(cardUserName) && rememberMeDetails.getString(cardUserName) == null) {
                // Like the bank cleanup, this runs for any channel.
                sharedPrefManager.remove(cardUserName);
                sharedPrefManager.remove(cardRememberMe);
            }

            // handle username for universal
            if (rememberMeDetails.hasKey(universalUserName) && rememberMeDetails.getString(universalUserName) != null && rememberMeDetails.hasKey(universalRememberMe)) {
                // There is no channel check here: the universal pair is saved or cleared on every
                // call that carries both of its keys.
                String encryptedUserNameUniversal = CryptoUtils.encrypt(context, rememberMeDetails.getString(universalUserName));
                if (rememberMeDetails.getBoolean(universalRememberMe)) {
                    sharedPrefManager.putString(universalUserName, encryptedUserNameUniversal);
                    sharedPrefManager.putBoolean(universalRememberMe, rememberMeDetails.getBoolean(universalRememberMe));
                } else {
                    sharedPrefManager.remove(universalUserName);
                    sharedPrefManager.remove(universalRememberMe);
                }
            }

            // remove any existing remember me item if the value to be saved is null
            if (rememberMeDetails.hasKey(universalUserName) && rememberMeDetails.getString(universalUserName) == null) {
                sharedPrefManager.remove(universalUserName);
                sharedPrefManager.remove(universalRememberMe);
            }

            // set last login channel
            sharedPrefManager.putString(lastLoginChannel, rememberMeDetails.getString(lastLoginChannel));
        } catch (Exception e){
            // Failures are only printed, so the caller gets no result and cannot tell a partial
            // save from a full one.
            e.printStackTrace();
        }

    }

    /**
     * Returns a new map on each call. lastLoginChannel is always present, and is "" when none was
     * ever saved; each flag and username appears only when that flag is stored as true.
     */
    public WritableMap restoreRememberDetails() {
        String lastLoginChannelValue = sharedPrefManager.getString(lastLoginChannel, "");
        // A missing flag reads as false, so an absent or removed pair is left out of the result
        // entirely.
        boolean bankRememberMeValue = sharedPrefManager.getBoolean(bankRememberMe,false);
        boolean cardRememberMeValue = sharedPrefManager.getBoolean(cardRememberMe, false);
        boolean universalRememberMeValue = sharedPrefManager.getBoolean(universalRememberMe, false);

        WritableMap rememberMeStore = Arguments.createMap();

        rememberMeStore.putString("lastLoginChannel", lastLoginChannelValue);

        if(bankRememberMeValue){
            rememberMeStore.putBoolean("bankRememberMe", bankRememberMeValue);
            String encryptedBankUserName = sharedPrefManager.getString(bankUserName, "");
            try {
                // If decryption fails, for example because the Android ID changed, the flag stays
                // in the map but bankUserName is omitted, so callers must handle a true flag that
                // has no username.
                String decryptedBankUserName = CryptoUtils.decrypt(context, encryptedBankUserName);
                rememberMeStore.putString("bankUserName", decryptedBankUserName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(cardRememberMeValue){
            rememberMeStore.putBoolean("cardRememberMe", cardRememberMeValue);
            String encryptedCardUserName = sharedPrefManager.getString(cardUserName, "");
            try {
                // Same handling as the bank username.
                String decryptedCardUserName = CryptoUtils.decrypt(context, encryptedCardUserName);
                rememberMeStore.putString("cardUserName", decryptedCardUserName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(universalRememberMeValue){
            rememberMeStore.putBoolean("universalRememberMe", universalRememberMeValue);
            String encryptedUniversalUserName = sharedPrefManager.getString(universalUserName, "");
            try {
                String decryptedUniversalUserName = CryptoUtils.decrypt(context, encryptedUniversalUserName);
                rememberMeStore.putString("universalUserName", decryptedUniversalUserName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rememberMeStore;
    }

}
