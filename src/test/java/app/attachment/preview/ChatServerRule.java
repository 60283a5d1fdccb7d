package app.attachment.preview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import servers.ChatServer;

/**
 * Starts the chat server stand-in with two channels, an agent and an FAQ, and points the SDK's own
 * settings at it for a signed-in user.
 */
public class ChatServerRule extends ExternalResource {
    ChatServer server;
    Application app;
    /** The app's own customer-chat id (strings_reactnative.xml), which the module hands JavaScript. */
    String appId;

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        appId = app.getString(com.mellenix.mobile.R.string.freshchat_appId);
        String appKey = app.getString(com.mellenix.mobile.R.string.freshchat_appKey);
        server = new ChatServer(appId, appKey);
        server.addChannel(1, "Support", "support");
        server.addChannel(2, "Cards", "card");
        server.addAgent("agent-7", "Dana");
        server.addCategory("10", "Cards", "Your card and PIN");
        server.addCategory("20", "Payments", "Paying your bill");
        server.addArticle("101", "10", "Reset your card PIN", "Open Cards, choose the card and pick Reset PIN.");
        server.addArticle("102", "10", "Freeze a lost card", "Freeze the card from the Cards screen at once.");
        server.addArticle("201", "20", "Schedule a payment", "Pick a date and an account to pay from.");
        AppPreferences preferences = AppPreferences.getInstance(app);
        preferences.setAppId(appId);
        preferences.setAppKey(appKey);
        preferences.setDomain(server.url());
        preferences.setUserAlias("user-42");
        preferences.setRegistered(true);
        preferences.setMsgFetchTime(null);
        new app.participants.MessageStore(app).clear();
        new app.participants.ChannelRepository(app).saveAll(new java.util.ArrayList<app.message.model.Channel>());
        new app.participants.ChannelSettingsStore(app).clearCache();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main thread's queue until the condition holds (10 seconds at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
