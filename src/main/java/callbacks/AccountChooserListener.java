package callbacks;

import fido.protocol.UserInfo;

/**
 * Part of UafCallbacks, AuthenticationCallbacks and CombinedUafListener, so every combined
 * listener must implement it.
 */
public interface AccountChooserListener
{
    /**
     * Allows specification of a list of accounts to choose from on the client side when authenticating a user.
     *
     * @param availableAccounts    Array of accounts that may be chosen by the user.
     * @param accountChooser callback object that the implementing application must invoke once account selection
     *                             has been completed.
     */
    void chooseAccount(UserInfo[] availableAccounts, ChooseAccountListener accountChooser);
}
