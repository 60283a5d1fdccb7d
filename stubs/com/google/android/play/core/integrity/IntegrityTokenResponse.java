// Stand-in for Google Play's Integrity API client: see IntegrityManager.
package com.google.android.play.core.integrity;

public abstract class IntegrityTokenResponse {

    public abstract String token();
}
