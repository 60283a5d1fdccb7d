package co.quanenix.mobile.push.sdk.events;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import co.dortatix.jobs.PushJobs;
import co.dortatix.mobile.push.sdk.api.MceEndpoint;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.StringAttribute;
import co.quanenix.mobile.sdk.core.api.event.CustomEvent;

import com.mellenix.mobile.NewProcessApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import servers.MceServer;

/**
 * Events the app reports through the SDK's queued client wait in its database and go to the push
 * server together when one is sent at once; before the device is registered nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class QueuedEventsClientImplTest {

    private MceServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void queuedEventsAreSentTogetherOnceTheDeviceIsRegistered() throws Exception {
        server = new MceServer("mellenix-mobile").start();
        Context context = RuntimeEnvironment.getApplication();
        MceEndpoint.getInstance().setCustomEndpoint(server.url());
        List<Attribute> screen = Collections.<Attribute>singletonList(new StringAttribute("screen", "accounts"));

        MceSdk.getQueuedEventsClient().sendEvent(context, new CustomEvent("viewedAccounts", new Date(), screen, "campaign-3"), true);
        PushJobs.runUntil(context, () -> new EventStorage(context).getAllEvents().size() == 1);
        PushJobs.runUntil(context, () -> SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)));
        MceServer.Channel channel = server.getChannels().get(0);
        assertEquals(0, channel.events.size());

        MceSdk.getQueuedEventsClient().sendEvent(context, new CustomEvent("openedStatement", new Date(), null, null));
        MceSdk.getQueuedEventsClient().sendEvent(context, new CustomEvent("paidBill", new Date(), null, null), true);
        // The sent events leave storage once the server's answer is read, just after it records them.
        PushJobs.runUntil(context, () -> channel.events.size() == 3 && new EventStorage(context).getAllEvents().isEmpty());

        assertEquals("viewedAccounts", channel.events.get(0).getString("name"));
        assertEquals("accounts", channel.events.get(0).getJSONArray("attributes").getJSONObject(0).getString("value"));
        assertEquals("openedStatement", channel.events.get(1).getString("name"));
        assertEquals("paidBill", channel.events.get(2).getString("name"));
    }
}
