package callbacks;

import fido.protocol.UserInfo;

/**
 * <p>Interface ChooseAccountListener is used to deliver response to the account chooser. 
 */
public interface ChooseAccountListener
{
    /**
     * Signals to the callback that selecting an account is completed. 
     * @param accountInfo the selected account
     */
    public void onChooseAccountComplete(UserInfo accountInfo);
    
    /**
     * Signals that the actual selection of account has failed. 
     * @param errorMessage error message
     */
    public void onChooseAccountFailed(String errorMessage);
}
