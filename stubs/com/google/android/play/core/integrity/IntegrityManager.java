// Stand-in for Google Play's Integrity API client: the Play Store service is not reached here.
// A token request fails as it does on a device without Google Play.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class IntegrityManager {

    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        if (request.nonce() == null) {
            return Tasks.forException(new IllegalArgumentException("A nonce is required"));
        }
        return Tasks.forException(new IllegalStateException("Google Play services are not available"));
    }
}
