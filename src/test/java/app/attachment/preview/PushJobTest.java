package app.attachment.preview;

import static app.attachment.preview.ChatServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.mellenix.mobile.NewProcessApplication;
import com.mellenix.mobile.core.watson.DFSMessagingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import analytics.events2.CalendarUtils;
import app.main.MainActivity;
import app.message.model.Message2;
import app.participants.MessageStore;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.util.MessageUtils;

/**
 * The chat server's push for an agent's reply reaches the app's Firebase service: the SDK fetches
 * the reply, reports the notification, and the app opens its messaging page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class PushJobTest {
    @Rule
    public ChatServerRule chat = new ChatServerRule();

    @Test
    public void agentReplysPushFetchesItAndOpensTheMessagingPage() throws Exception {
        final List<String> events = new ArrayList<>();
        LocalBroadcastManager.getInstance(chat.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra(CalendarUtils.EXTRA_EVENT_NAME));
            }
        }, new IntentFilter(CalendarUtils.ACTION_EVENT));
        DFSMessagingService firebase = Robolectric.setupService(DFSMessagingService.class);

        // A push that is not the chat server's leaves the SDK alone.
        Map<String, String> other = new HashMap<>();
        other.put("note", "hello");
        firebase.onMessageReceived(new RemoteMessage("sender", "m-1", null, other, null));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(chat.server.requests().contains("GET /app/" + chat.appId + "/messages"));

        // The user asked on the web; the agent's reply comes to the phone as a push.
        ApiClient.Reply asked = new ApiClient(chat.app).call("POST", "/messages",
                "{\"channelId\":2,\"messageFragments\":[{\"fragmentType\":1,\"content\":\"I lost my card, can I freeze it?\",\"contentType\":\"text/html\"}]}");
        assertEquals(200, asked.code);
        List<Map<String, String>> pushes = chat.server.pushes("user-42");
        assertEquals(1, pushes.size());
        final MessageStore store = new MessageStore(chat.app);
        assertTrue(store.getAllMessages().isEmpty());
        while (shadowOf(chat.app).getNextStartedActivity() != null) {
            // the app's own start-up screens are not this job's
        }

        firebase.onMessageReceived(new RemoteMessage("sender", "m-2", null, pushes.get(0), null));
        waitFor(() -> events.contains("FCEventNotificationReceive"));

        List<Message2> messages = store.getMessages(2);
        assertEquals(2, messages.size());
        Message2 reply = messages.get(1);
        assertFalse(reply.isUserMessage());
        assertEquals("This article answers it: Freeze a lost card.", MessageUtils.getMessageText(chat.app, reply));
        Intent opened = shadowOf(chat.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isFromNotification", false));
        assertEquals("linktomessaging", opened.getStringExtra("pageCode"));
    }
}
