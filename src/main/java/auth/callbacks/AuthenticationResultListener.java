package auth.callbacks;

import android.os.Bundle;

/*
An Interface for a listener for the result of an authentication
* */
public interface AuthenticationResultListener {


    /**
     * Called on failure with a code and a message.
     */
    void onAuthenticationFailed(int errorCode, String message);

    /**
     * Called on success with the result data in a Bundle.
     */
    void onAuthenticationComplete(Bundle bundle);



}
