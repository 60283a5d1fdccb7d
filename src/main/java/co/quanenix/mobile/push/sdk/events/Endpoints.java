package co.quanenix.mobile.push.sdk.events;

import android.content.Context;

import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.evtavia.mobile.push.sdk.ServerUrl;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;

/**
 * The events URL: apps/<appKey>/users/<userId>/channels/<channelId>/events.
 */
class Endpoints {

    static final EventsUrl URL = new EventsUrl();

    static class EventsUrl extends ServerUrl {
        String getEventsUrl(Context context) {
            RegistrationDetails details = MceSdk.getRegistrationClient().getRegistrationDetails(context);
            return buildURL(getBaseUrl(), VERSION_PART, APPS_PART, MceSdk.getRegistrationClient().getAppKey(context),
                    USERS_PART, details.getUserId(), CHANNELS_PART, details.getChannelId(), "events");
        }
    }
}
