package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenStatus;

/**
 * Stand-in for Google's Tap and Pay API (its package is not served to the public): a wallet that
 * is not on this device. The API can be added to a GoogleApiClient, every question is answered
 * with "not connected" and no id, and no tokenizing or token selection screen opens.
 */
public interface TapAndPay {
    int CARD_NETWORK_DISCOVER = 2;
    int TOKEN_PROVIDER_DISCOVER = 5;
    int TOKEN_STATE_UNTOKENIZED = 1;

    /** The client of the newer API, for the app's own wallet screens. */
    static TapAndPayClient getClient(Context context) {
        return new TapAndPayClient(context);
    }

    Api<Api.ApiOptions.NoOptions> TAP_AND_PAY_API = new Api<Api.ApiOptions.NoOptions>("TapAndPay.TAP_AND_PAY_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    throw new IllegalStateException("Tap and Pay is not available on this device");
                }
            }, new Api.ClientKey<Api.Client>());

    /** The API's calls, as the app reaches them: TapAndPay.TapAndPay. */
    TapAndPay TapAndPay = new TapAndPay() {
        @Override
        public PendingResult<GetStableHardwareIdResult> getStableHardwareId(GoogleApiClient client) {
            return PendingResults.immediatePendingResult((GetStableHardwareIdResult) new Unavailable());
        }

        @Override
        public PendingResult<GetActiveWalletIdResult> getActiveWalletId(GoogleApiClient client) {
            return PendingResults.immediatePendingResult((GetActiveWalletIdResult) new Unavailable());
        }

        @Override
        public void pushTokenize(GoogleApiClient client, Activity activity, PushTokenizeRequest request, int requestCode) {
        }

        @Override
        public void requestSelectToken(GoogleApiClient client, Activity activity, String tokenReferenceId, int tokenServiceProvider, int requestCode) {
        }
    };

    PendingResult<GetStableHardwareIdResult> getStableHardwareId(GoogleApiClient client);

    PendingResult<GetActiveWalletIdResult> getActiveWalletId(GoogleApiClient client);

    void pushTokenize(GoogleApiClient client, Activity activity, PushTokenizeRequest request, int requestCode);

    void requestSelectToken(GoogleApiClient client, Activity activity, String tokenReferenceId, int tokenServiceProvider, int requestCode);

    interface GetStableHardwareIdResult extends Result {
        String getStableHardwareId();
    }

    interface GetActiveWalletIdResult extends Result {
        String getActiveWalletId();
    }

    interface GetTokenStatusResult extends Result {
        TokenStatus getTokenStatus();
    }

    /** The answer of a wallet that is not there. */
    class Unavailable implements GetStableHardwareIdResult, GetActiveWalletIdResult, GetTokenStatusResult {
        @Override
        public Status getStatus() {
            return new Status(CommonStatusCodes.API_NOT_CONNECTED);
        }

        @Override
        public String getStableHardwareId() {
            return null;
        }

        @Override
        public String getActiveWalletId() {
            return null;
        }

        @Override
        public TokenStatus getTokenStatus() {
            return null;
        }
    }
}
