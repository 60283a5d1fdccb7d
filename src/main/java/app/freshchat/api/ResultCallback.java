/*
 * Callback that the tasks pass to ApiClient.send; it receives an ApiResult or a subtype of it.
 */
package app.freshchat.api;

import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

public interface ResultCallback<T extends ApiResult> {
    void onResult(T response);
}
