package app.attachment.preview;

import static app.attachment.preview.ChatServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import analytics.events2.ConfigManager;
import analytics.events2.ViewLauncher;
import app.message.model.Message2;
import brinoria.r960c017c.m21339b33.k95b3d496.ChannelItem;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.AppConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.ConversationConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.util.MessageUtils;

/**
 * The conversations as the SDK opens them: the list of channels, a conversation, the user's text
 * and the agent's reply, served by the chat server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationJobsTest {
    @Rule
    public ChatServerRule chat = new ChatServerRule();

    static ChatFragment openConversation(ChatServerRule chat) throws Exception {
        ViewLauncher.create(chat.app, new ChannelItem()).prepareView();
        Intent listIntent = shadowOf(chat.app).getNextStartedActivity();
        ConversationActivity list = Robolectric.buildActivity(ConversationActivity.class, listIntent).setup().get();
        ListView channels = list.findViewById(R.id.freshchat_channel_list);
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        shadowOf(channels).performItemClick(0);
        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        ChatFragment conversation = Robolectric.buildActivity(ChatFragment.class, chatIntent).setup().get();
        waitFor(() -> chat.server.requests().contains("GET /app/" + chat.appId + "/messages"));
        return conversation;
    }

    /** Lays the list out again where it stands, as the next frame does. */
    static void layOut(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(list.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(list.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    static Message2 lastMessage(ChatFragment conversation) {
        List<Message2> messages = ChatFragment.getPresenter(conversation).getMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    static void type(ChatFragment conversation, String text) {
        ChatFragment.getMessageInput(conversation).setText(text);
        conversation.findViewById(R.id.freshchat_conv_detail_send_reply_button).performClick();
    }

    @Test
    public void sentTextIsListedAndTheAgentReplyArrives() throws Exception {
        ChatFragment conversation = openConversation(chat);
        assertEquals("Support", conversation.getTitle().toString());

        type(conversation, "   ");
        assertTrue(ChatFragment.getPresenter(conversation).getMessages().isEmpty());

        type(conversation, "How do I reset the PIN of my card?");
        waitFor(() -> lastMessage(conversation) != null && !lastMessage(conversation).isUserMessage());

        List<Message2> messages = ChatFragment.getPresenter(conversation).getMessages();
        assertEquals(2, messages.size());
        assertEquals("How do I reset the PIN of my card?", MessageUtils.getMessageText(conversation, messages.get(0)));
        assertEquals(Message2.UPLOAD_DONE, messages.get(0).getUploadState());
        assertEquals("This article answers it: Reset your card PIN.", MessageUtils.getMessageText(conversation, messages.get(1)));
        assertEquals(2, ChatFragment.getRecyclerAdapter(conversation).getItemCount());
        List<JsonObject> kept = chat.server.messages("user-42");
        assertEquals(1L, kept.get(0).get("channelId").getAsLong());
    }

    @Test
    public void scrollingToTheTopShowsEarlierMessagesLoading() throws Exception {
        ChatFragment conversation = openConversation(chat);
        RecyclerView list = conversation.findViewById(R.id.freshchat_message_list);
        // five questions and their answers: more than the list shows
        for (int i = 1; i <= 5; i++) {
            type(conversation, "Question " + i);
            int count = 2 * i;
            waitFor(() -> ChatFragment.getPresenter(conversation).getMessages().size() == count);
        }
        layOut(list);
        // up to the first message (the earlier ones are asked for), down to the last and up again,
        // before their answer: the loading row above the first message
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        layOut(list);
        list.scrollBy(0, -100000);
        layOut(list);
        assertEquals("Loading earlier messages", ((android.widget.TextView) list.getChildAt(0)
                .findViewById(R.id.freshchat_load_messages_text)).getText().toString());
    }

    @Test
    public void attachedFileIsUploadedListedAndConfirmed() throws Exception {
        ChatFragment conversation = openConversation(chat);
        java.io.File empty = new java.io.File(chat.app.getFilesDir(), "empty.txt");
        empty.createNewFile();
        PictureAttachmentActivity refused = preview(conversation, empty);
        refused.findViewById(R.id.freshchat_conv_detail_send_reply_button).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertFalse(refused.isFinishing());
        assertTrue(chat.server.files().isEmpty());

        java.io.File notes = new java.io.File(chat.app.getFilesDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "card ending 4242".getBytes("UTF-8"));
        PictureAttachmentActivity preview = preview(conversation, notes);
        preview.findViewById(R.id.freshchat_conv_detail_send_reply_button).performClick();
        waitFor(preview::isFinishing);
        shadowOf(conversation).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        waitFor(() -> lastMessage(conversation) != null && !lastMessage(conversation).isUserMessage());

        List<Message2> messages = ChatFragment.getPresenter(conversation).getMessages();
        app.fragment.FileFragment file = (app.fragment.FileFragment) messages.get(0).getMessageFragments().get(0);
        assertEquals("notes.txt", file.getFileName());
        assertEquals(16, file.getFileSize());
        assertTrue(chat.server.files().containsKey(file.getFileHash()));
        assertEquals("We received notes.txt (16 bytes).", MessageUtils.getMessageText(conversation, messages.get(1)));
    }

    @Test
    public void aKeptVoiceMessageIsListedWithItsLength() throws Exception {
        Message2 voice = new Message2();
        voice.setAlias("voice-1");
        voice.setChannelId(1);
        voice.setCreatedMillis(System.currentTimeMillis());
        voice.setUploadState(Message2.UPLOAD_DONE);
        app.fragment.AudioFragment audio = new app.fragment.AudioFragment();
        audio.setDuration(65);
        voice.getMessageFragments().add(audio);
        new app.participants.MessageStore(chat.app).save(voice);
        ChatFragment conversation = openConversation(chat);
        RecyclerView list = conversation.findViewById(R.id.freshchat_message_list);
        // the kept message is read in the background: lay the list out until its row is there
        waitFor(() -> {
            layOut(list);
            return list.findViewById(R.id.freshchat_message_duration) != null;
        });
        assertEquals("01:05", ((android.widget.TextView) list.findViewById(R.id.freshchat_message_duration)).getText().toString());
        // the row goes on to show when the message was sent
        assertEquals(analytics.events2.ChatDateFormatter.formatTimestamp(conversation, voice.getCreatedMillis()),
                ((android.widget.TextView) list.findViewById(R.id.freshchat_message_time)).getText().toString());
    }

    @Test
    public void aLongKeptConversationDropsOnlyItsSavedWelcomeMessage() throws Exception {
        // the saved welcome message, then 101 kept messages, the second of them the bot's
        for (int i = 0; i <= 101; i++) {
            Message2 message = new Message2();
            message.setAlias(i == 0 ? "1_welcome_message" : "kept-" + i);
            message.setChannelId(1);
            message.setCreatedMillis(1000 + i);
            message.setMessageType((i == 2 ? Message2.MessageType.FREDDY_BOT : Message2.MessageType.NORMAL).getIntValue());
            app.fragment.TextFragment text = new app.fragment.TextFragment();
            text.setContent("Line " + i);
            message.getMessageFragments().add(text);
            new app.participants.MessageStore(chat.app).save(message);
        }
        ChatFragment conversation = openConversation(chat);
        waitFor(() -> !ChatFragment.getPresenter(conversation).getMessages().isEmpty());
        List<Message2> messages = ChatFragment.getPresenter(conversation).getMessages();
        assertEquals(101, messages.size());
        assertEquals("kept-1", messages.get(0).getAlias());
    }

    @Test
    public void aPreviewReopenedAfterTheAppWasStoppedSendsItsOwnFile() throws Exception {
        ChatFragment conversation = openConversation(chat);
        java.io.File notes = new java.io.File(chat.app.getFilesDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "card ending 4242".getBytes("UTF-8"));
        PictureAttachmentActivity preview = preview(conversation, notes);
        // the system stopped the app behind the preview: it comes back from its intent, statics empty
        PictureAttachmentActivity.pendingUriString = null;
        PictureAttachmentActivity reopened = Robolectric.buildActivity(PictureAttachmentActivity.class, preview.getIntent()).setup().get();
        reopened.findViewById(R.id.freshchat_conv_detail_send_reply_button).performClick();
        waitFor(() -> reopened.isFinishing() || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(reopened.isFinishing());
        assertEquals(1, chat.server.files().size());
    }

    @Test
    public void resolvedConversationAsksForTheSurveyWhoseOkWaitsForAStar() throws Exception {
        ChatFragment conversation = openConversation(chat);
        type(conversation, "Thanks, that solved it");
        android.view.View resolution = conversation.findViewById(R.id.freshchat_conv_resolution_layout);
        waitFor(() -> resolution.getVisibility() == android.view.View.VISIBLE);

        conversation.findViewById(R.id.freshchat_chat_resolution_positive_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog survey = ChatFragment.getResolutionDialog(conversation);
        android.widget.Button ok = survey.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("How did Dana do?", ((android.widget.TextView) survey.findViewById(R.id.freshchat_csat_question)).getText().toString());
        assertFalse(ok.isEnabled());
        ((android.widget.RatingBar) survey.findViewById(R.id.freshchat_csat_rating_bar)).setRating(4);
        ((android.widget.EditText) survey.findViewById(R.id.freshchat_csat_comment)).setText("Quick and clear");
        assertTrue(ok.isEnabled());
        ok.performClick();

        waitFor(() -> !chat.server.csatAnswers().isEmpty());
        JsonObject answer = chat.server.csatAnswers().get(0);
        assertEquals(4, answer.get("stars").getAsInt());
        assertTrue(answer.get("issueResolved").getAsBoolean());
        assertEquals("Quick and clear", answer.get("comment").getAsString());
        assertEquals(android.view.View.GONE, resolution.getVisibility());
    }

    @Test
    public void theJobsAnalyticsEventsReachTheHostApp() throws Exception {
        final java.util.Map<String, java.util.Map<?, ?>> events = new java.util.LinkedHashMap<>();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(chat.app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                events.put(intent.getStringExtra(analytics.events2.CalendarUtils.EXTRA_EVENT_NAME),
                        (java.util.Map<?, ?>) intent.getSerializableExtra(analytics.events2.CalendarUtils.EXTRA_EVENT_PROPERTIES));
            }
        }, new android.content.IntentFilter(analytics.events2.CalendarUtils.ACTION_EVENT));

        ChatFragment conversation = openConversation(chat);
        type(conversation, "Where is my statement?");
        waitFor(() -> events.containsKey("FCEventMessageSent"));

        assertEquals(java.util.Arrays.asList("FCEventChannelListOpen", "FCEventConversationOpen", "FCEventMessageSent"),
                new java.util.ArrayList<>(events.keySet()));
        assertEquals("Support", events.get("FCEventConversationOpen").get("FCPropertyChannelName"));
        assertEquals("channel-1", events.get("FCEventMessageSent").get("FCPropertyChannelID"));
    }

    @Test
    public void calendarInviteBooksAFreeSlotOfTheAgent() throws Exception {
        ChatFragment conversation = openConversation(chat);
        current = conversation;
        type(conversation, "Can we have a call about my card?");
        waitFor(() -> lastMessage(conversation) != null && lastMessage(conversation).getCalendarMessageMeta() != null);
        RecyclerView list = conversation.findViewById(R.id.freshchat_message_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewById(R.id.freshchat_calendar_find_slot_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        androidx.fragment.app.Fragment step = calendar().getChildFragmentManager().findFragmentById(R.id.freshchat_calendar_container);
        android.widget.EditText email = step.getView().findViewById(R.id.freshchat_calendar_email_edittext);
        android.view.View next = step.getView().findViewById(R.id.freshchat_calendar_next_button);
        email.setText("not an address");
        assertFalse(next.isEnabled());
        email.setText("user42@example.com");
        next.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        waitFor(() -> slots() != null && slots().getAdapter() != null && slots().getAdapter().getItemCount() > 0);
        RecyclerView slots = slots();
        slots.measure(0, 0);
        slots.layout(0, 0, 1080, 1920);
        android.view.ViewGroup firstSlots = slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.freshchat_calendar_row_slots);
        firstSlots.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> lastMessage(conversation) != null && !lastMessage(conversation).isUserMessage()
                && MessageUtils.getMessageText(conversation, lastMessage(conversation)).contains("booking"));
        List<Message2> messages = ChatFragment.getPresenter(conversation).getMessages();
        brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.CalendarEventFragment booked =
                (brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.CalendarEventFragment) messages.get(messages.size() - 2).getMessageFragments().get(0);
        assertEquals("SCHEDULED", booked.getStatus());
        assertEquals(1800000L, booked.getEndMillis() - booked.getStartMillis());
        assertEquals("user42@example.com", booked.getContent());

        // the booked slot's card shows the picture of the agent whose calendar it is
        List<String> avatars = new java.util.ArrayList<>();
        analytics.events2.ImageUtils.setDelegate(new brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader() {
            public void load(brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest request, android.widget.ImageView view) {
                if (view.getId() == R.id.freshchat_calendar_agent_avatar) avatars.add(request.getUrl());
            }
            public void loadInto(brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest request, android.widget.ImageView view,
                    brinoria.r960c017c.m21339b33.k95b3d496.ImageLoadListener listener) {
            }
        });
        try {
            ChatFragment.getParticipantMap(conversation).get("agent-7").setProfilePicUrl("https://example.com/dana.png");
            ChatFragment.getRecyclerAdapter(conversation).notifyDataSetChanged();
            layOut(list);
        } finally {
            analytics.events2.ImageUtils.setDelegate(null);
        }
        assertTrue(avatars.contains("https://example.com/dana.png"));
    }

    @Test
    public void resolvedAndReopenedMessageTypesAreReadAfterANewConfig() {
        AppConfig config = new AppConfig();
        config.setAccountActive(true);
        config.setEnabledFeatures(new java.util.HashSet<String>());
        ConversationConfig conversations = new ConversationConfig();
        conversations.setResolvedMsgTypes(java.util.Collections.singleton(3));
        conversations.setReopenedMsgtypes(java.util.Collections.singleton(4));
        config.setConversationConfig(conversations);
        ConfigManager.applyRemoteConfig(chat.app, config);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(3, 4)), ConfigManager.getConversationMsgTypes(chat.app));
    }

    private ChatFragment current;

    private calendar.ConfirmationDialogFragment calendar() {
        return (calendar.ConfirmationDialogFragment) current.getSupportFragmentManager().findFragmentByTag("CALENDAR_PICKER");
    }

    private RecyclerView slots() {
        androidx.fragment.app.Fragment step = calendar().getChildFragmentManager().findFragmentById(R.id.freshchat_calendar_container);
        return step == null || step.getView() == null ? null : step.getView().findViewById(R.id.freshchat_all_timeslots_recycler_view);
    }

    /** Picks the file in the conversation and opens its preview, as the file picker hands it back. */
    private static PictureAttachmentActivity preview(ChatFragment conversation, java.io.File file) {
        ChatFragment.openFilePicker(conversation);
        Intent picker = shadowOf(conversation).getNextStartedActivity();
        shadowOf(conversation).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        Intent previewIntent = shadowOf(conversation).getNextStartedActivity();
        return Robolectric.buildActivity(PictureAttachmentActivity.class, previewIntent).setup().get();
    }
}
