package ootp;

import java.util.Arrays;

import activity2.Base64Util;
import callbacks.AbstractAuthenticationListener;
import callbacks.AuthenticationService;
import callbacks.OfflineMarker;
import callbacks.SingleShotLogin;
import callbacks.UafError;
import fido.protocol.AssertionInfo;
import fido.protocol.AuthenticationRequest;
import fido.protocol.Extension;
import fido.protocol.UafRequest;
import log.FidoLogger;
import uaf.client.auth.AuthenticationProcessor;

/**
 * Offline one-time passcodes: an authentication made on the device alone, under the OOTP policy
 * that the server stored, whose assertion carries the passcode that the OTP authenticator
 * computed ("otpValue").
 */
public class OotpAuthenticator implements OtpRequestHandler, OfflineMarker {

    @Override
    public void handle(AuthenticationProcessor authenticationProcessor, String appId, final String username,
                       AuthenticationService.RegistrationMode authenticatorFilter,
                       AuthenticationService.AuthenticationMode authenticationMode,
                       final AbstractAuthenticationListener listener) {
        String request;
        try {
            String policy = OotpPolicyStorage.loadPolicy();
            if (policy == null) {
                listener.onUafAuthenticationFailed(UafError.NO_SUITABLE_AUTHENTICATOR);
                return;
            }
            SingleShotLogin login = SingleShotLogin.createWithAuthenticatorPolicy(appId, username, policy);
            login.addExtension("com.qualevik.sdk.ootp", "true");
            request = login.toString();
        } catch (Exception e) {
            FidoLogger.error("Failed to build the OOTP request: " + e);
            listener.onUafAuthenticationFailed(UafError.UNEXPECTED_ERROR);
            return;
        }

        authenticationProcessor.authenticate(request, null, authenticatorFilter, new AbstractAuthenticationListener() {
            @Override
            public void onUafAuthenticationComplete(String response) {
                String otp = findOtp(response);
                if (otp == null) {
                    listener.onUafAuthenticationFailed(UafError.UNEXPECTED_ERROR);
                } else {
                    listener.onOtpGenerated(otp, username, null, null);
                }
            }

            @Override
            public void onUafAuthenticationFailed(UafError error) {
                listener.onUafAuthenticationFailed(error);
            }
        });
    }

    private static String findOtp(String response) {
        for (UafRequest message : Base64Util.parseUafMessages(response, Base64Util.MessageKind.Response, null)) {
            if (!(message instanceof AuthenticationRequest) || ((AuthenticationRequest) message).assertions == null) {
                continue;
            }
            for (AssertionInfo assertion : ((AuthenticationRequest) message).assertions) {
                for (Extension ext : assertion.exts == null ? Arrays.<Extension>asList() : Arrays.asList(assertion.exts)) {
                    if (ext.id != null && ext.id.endsWith("otpValue")) {
                        return ext.data;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getOOTPTimeToLive() {
        try {
            return OotpTimeInterval.loadInterval();
        } catch (Exception e) {
            return 60;
        }
    }
}
