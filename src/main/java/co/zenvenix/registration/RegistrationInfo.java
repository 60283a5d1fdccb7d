package co.zenvenix.registration;

import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;

/**
 * The registration's ids as read at one moment.
 */
class RegistrationInfo implements RegistrationDetails {
    private final String channelId;
    private final String userId;
    private final String pushToken;

    RegistrationInfo(String channelId, String userId, String pushToken) {
        this.channelId = channelId;
        this.userId = userId;
        this.pushToken = pushToken;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getPushToken() {
        return pushToken;
    }

    @Override
    public boolean isPushRegistered() {
        return pushToken != null && pushToken.length() > 0;
    }
}
