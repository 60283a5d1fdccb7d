package app.freshchat.api;

import com.freshchat.client.sdk.api.request.ApiResult;

/**
 * Receives a request's outcome; T is limited to ApiResult subtypes.
 */
public interface ResultCallback<T extends ApiResult> {
    void onResult(T response);
}
