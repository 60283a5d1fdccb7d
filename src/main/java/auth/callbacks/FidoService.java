/*
 * Declares service calls for authentication, registration, policy fetch, deregistration,
 * failed-attempt submission and update; each takes its inputs plus a ResponseCallback and returns
 * nothing, so results come back through onComplete with a ServiceResponse.
 */
package auth.callbacks;

import android.os.Bundle;

public interface FidoService {
    /**
     * Authentication parameters arrive in a Bundle here, while serviceAuthenticate below takes the
     * transaction id, user name and content as strings.
     */
    void serviceRequestAuthenticationWithParams(Bundle requestExtras,
                                                ResponseCallback responseCallback);

    void serviceRequestRegistrationWithUsername(String username,
                                                ResponseCallback responseCallback);

    void serviceRequestRegistrationPolicy(ResponseCallback responseCallback);

    void serviceRequestDeregistration(String data,
                                      ResponseCallback responseCallback);

    void serviceSubmitFailedAuthData(Bundle requestExtras,
                                     ResponseCallback responseCallback);

    void serviceRegister(String username,
                         ResponseCallback responseCallback);

    void serviceAuthenticate(String tranID,
                             String username,
                             String txContent,
                             ResponseCallback responseCallback);

    void serviceUpdate(String transID,
                       String username,
                       String AAID,
                       ResponseCallback responseCallback);
}
