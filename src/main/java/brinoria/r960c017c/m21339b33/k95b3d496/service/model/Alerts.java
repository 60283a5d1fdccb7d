package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import app.freshchat.api.ResultCallback;

/**
 * Alerts that the SDK raises after a refresh.
 */
public class Alerts {
    /**
     * What to do once the alert request is answered; CHANNEL_ICONS marks the channel icons as
     * shown.
     */
    public enum Action implements ResultCallback<ApiResult> {
        CHANNEL_ICONS;

        private volatile boolean done;

        @Override
        public void onResult(ApiResult response) {
            done = response != null && response.isSuccess();
        }

    }
}
