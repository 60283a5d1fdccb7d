package co.ralbevio.mobile.push.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.dortatix.jobs.PushJobs;
import co.dortatix.mobile.push.sdk.api.MceEndpoint;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.zenvenix.registration.PhoneHomeManager;
import co.zenvenix.registration.RegistrationClient;

import com.mellenix.mobile.MainApplication;
import com.mellenix.mobile.NewProcessApplication;

import app.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import servers.MceServer;

/**
 * The push SDK starts with the React Native app (MainApplication is an MceApplication, whose
 * settings are in assets/mce.properties) and registers the device with the push server; the app's
 * JavaScript hears of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class MceApplicationTest {

    private MceServer server;

    private Context startWith(MceServer pushServer) throws Exception {
        server = pushServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        MceEndpoint.getInstance().setCustomEndpoint(server.url());
        return context;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theAppStartRegistersTheDevice() throws Exception {
        Context context = startWith(new MceServer("mellenix-mobile"));
        PushJobs.runUntil(context, () -> SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)));

        assertEquals(1, server.getChannels().size());
        MceServer.Channel channel = server.getChannels().get(0);
        RegistrationDetails details = MceSdk.getRegistrationClient().getRegistrationDetails(context);
        assertEquals(channel.channelId, details.getChannelId());
        assertEquals(channel.userId, details.getUserId());
        assertEquals("Etc/UTC", channel.timezone);
        PushJobs.runUntil(context, () -> ((MainApplication) context).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getJSCalls().toString().contains("emit [onWatsonSdkRegistered"));
    }

    @Test
    public void noPhoneHomeIsSentWhileTheSdkIsUpdating() throws Exception {
        Context context = startWith(new MceServer("mellenix-mobile"));
        PushJobs.runUntil(context, () -> SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)));
        assertTrue(PhoneHomeManager.phoneHome(context));

        RegistrationClient.setSdkState(context, SdkState.UPDATING);
        assertFalse(PhoneHomeManager.phoneHome(context));
    }

    @Test
    public void aServerThatRefusesTheAppKeyLeavesTheDeviceUnregistered() throws Exception {
        Context context = startWith(new MceServer("another-app"));
        PushJobs.runUntil(context, () -> PushJobs.pendingJobs(context) == 0);

        assertTrue(server.getChannels().isEmpty());
        assertEquals(SdkState.UNREGISTERED, MceSdk.getRegistrationClient().getSdkState(context));
        assertFalse(MceSdk.getRegistrationClient().isSdkInitiated(context));
    }
}
