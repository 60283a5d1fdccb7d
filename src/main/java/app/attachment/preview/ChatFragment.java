package app.attachment.preview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import actions.CsatTask;
import actions.TaskAction;
import analytics.events2.CalendarUtils;
import analytics.events2.ChatRequests;
import analytics.events2.FileHelper;
import analytics.events2.InviteViewFactory;
import analytics.events2.MimeTypes;
import analytics.events2.StringUtils;
import app.adapter.MessageListAdapter;
import app.adapter.OpinionFeedbackAdapter;
import app.adapter.SlashFilterAdapter;
import app.attachment.ListPresenter;
import app.fragment.FileFragment;
import app.fragment.ImageFragment;
import app.fragment.TextFragment;
import app.freshchat.api.ResultCallback;
import app.freshchat.api.ResultStatus;
import app.message.model.Channel;
import app.message.model.ChannelState;
import app.message.model.Conversation;
import app.message.model.Message2;
import app.message.model.Participant;
import app.participants.ChannelRepository;
import app.participants.ChannelSettingsStore;
import app.participants.MessageStore;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.adapter.AttachmentSourceAdapter;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.model.feedback.OpinionOption;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.MessageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.util.MessageUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.util.QuickActions;
import chat.ui.QuickReplyAutoCompleteView;

/**
 * The conversation screen of a channel: its messages (the user's and the agents'), the reply box
 * with its attachments, and the satisfaction survey once an agent has resolved the conversation.
 */
public class ChatFragment extends BaseActivity {
    public static final String EXTRA_CHANNEL_ID = "CHANNEL_ID";
    public static final String EXTRA_REFERENCE_ID = "EXTRA_CONVERSATION_REFERENCE_ID";
    static final int REQUEST_GALLERY = 121;
    static final int REQUEST_CAMERA = 122;
    static final int REQUEST_FILE = 123;
    static final int REQUEST_PREVIEW = 124;

    ProgressBar progressBar;
    TextView progressText;
    View loadingMsgs;
    List<String> quickActionsMenuList = new ArrayList<>();

    private ListPresenter presenter;
    private MessageListAdapter recyclerAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private List<Message2> messageList = new ArrayList<>();
    private final Map<String, Participant> participants = new HashMap<>();
    private QuickReplyAutoCompleteView inputField;
    private View sendButton;
    private View sendProgressView;
    private View actionButton;
    private View attachmentView;
    private TextView attachmentNameView;
    private View emptyView;
    private View resolutionView;
    private View feedbackView;
    private View successView;
    private RatingBar ratingBar;
    private TextView ratingLabel;
    private View rateUsButton;
    private View spinnerSubmitButton;
    private final List<OpinionOption> options = new ArrayList<>();
    private OpinionFeedbackAdapter optionAdapter;
    private SlashFilterAdapter dropDownAdapter;
    private ProgressDialog progressDialog;
    private AlertDialog resolutionDialog;
    private Dialog optionsDialog;
    private Channel channel;
    private String referenceId;
    private Message2 retryMessage;
    private MimeTypes.MimeTypeEntry pendingAttachmentType;
    private Uri pendingAttachmentUri;
    private boolean sendEnabled;

    public static Intent createIntent(Context context, long channelId, String referenceId) {
        Intent intent = new Intent(context, ChatFragment.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_REFERENCE_ID, referenceId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freshchat_activity_chat);
        long channelId = getIntent().getLongExtra(EXTRA_CHANNEL_ID, 0);
        referenceId = getIntent().getStringExtra(EXTRA_REFERENCE_ID);
        channel = new ChannelRepository(this).getChannel(channelId);
        if (channel != null) {
            setTitle(channel.getName());
        }
        presenter = new ListPresenter(this, channelId, referenceId);
        ChannelState state = new ChannelSettingsStore(this).getStateFor(channelId, referenceId);
        if (state != null) {
            presenter.setConversationId(state.getConversationId());
        }

        recyclerView = findViewById(R.id.freshchat_message_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerAdapter = new MessageListAdapter(this, presenter.getMessages(), participants,
                new CopyMessageListener(this), new MessageEventListener(this), new ChatRetryListener(), presenter);
        recyclerAdapter.setChipSelectionListener(new ChatResultCallback(this));
        recyclerAdapter.setChipsContainerListener(new DismissCallback(this));
        presenter.setAdapter(recyclerAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addOnScrollListener(new ChatTaskListener(this));
        recyclerView.addOnScrollListener(new ListScrollListener(this, layoutManager));

        inputField = findViewById(R.id.freshchat_conv_detail_reply_text);
        inputField.addTextChangedListener(new InputTextWatcher(this));
        inputField.setOnEditorActionListener(new EditorActionListener(this));
        dropDownAdapter = new SlashFilterAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, quickActionsMenuList, true);
        dropDownAdapter.registerDataSetObserver(new DropDownObserver(this));
        inputField.setAdapter(dropDownAdapter);
        inputField.setOnItemClickListener(new SlashCommandItemClick(this));
        sendButton = findViewById(R.id.freshchat_conv_detail_send_reply_button);
        sendButton.setOnClickListener(new SendTextClickListener(this));
        sendButton.setAlpha(0.2f);
        findViewById(R.id.freshchat_conv_detail_attach_image).setOnClickListener(new OpenOptionsClick(this));
        findViewById(R.id.freshchat_conv_detail_record_voice_reply_button).setVisibility(View.GONE);
        sendProgressView = findViewById(R.id.freshchat_send_progress);
        actionButton = findViewById(R.id.freshchat_quick_action_button);
        attachmentView = findViewById(R.id.freshchat_conv_detail_attachment);
        attachmentNameView = findViewById(R.id.freshchat_conv_detail_attachment_name);
        emptyView = findViewById(R.id.freshchat_conv_empty);
        loadingMsgs = findViewById(R.id.freshchat_loading_messages);
        progressBar = findViewById(R.id.freshchat_upload_progress_bar);
        progressText = findViewById(R.id.freshchat_upload_progress_text);

        resolutionView = findViewById(R.id.freshchat_conv_resolution_layout);
        findViewById(R.id.freshchat_chat_resolution_positive_btn).setOnClickListener(new ResolutionClickListener(this));
        findViewById(R.id.freshchat_chat_resolution_negative_btn).setOnClickListener(new ResolutionClickListener(this));

        feedbackView = findViewById(R.id.freshchat_feedback_layout);
        successView = findViewById(R.id.freshchat_feedback_success);
        ratingBar = findViewById(R.id.freshchat_rating_bar);
        ratingLabel = findViewById(R.id.freshchat_rating_label);
        rateUsButton = findViewById(R.id.freshchat_rate_us_button);
        rateUsButton.setOnClickListener(new SubmitClickListener(this));
        spinnerSubmitButton = findViewById(R.id.freshchat_spinner_submit_button);
        spinnerSubmitButton.setOnClickListener(new SpinnerSubmitClickListener(this));
        optionAdapter = new OpinionFeedbackAdapter(this);
        optionAdapter.setListener(new OptionSelectListener(this));
        optionAdapter.setItems(options);
        RecyclerView optionList = findViewById(R.id.freshchat_opinion_list);
        optionList.setLayoutManager(new LinearLayoutManager(this));
        optionList.setAdapter(optionAdapter);

        CalendarUtils.postConversationOpen(this, channelId);
        refreshMessages(this);
        ChatRequests.sendMessageWithCallback(this, 14, MessageRequest.MessagePriority.IMMEDIATE, null, new FetchCallback());
    }

    @Override
    public String[] getReceiverActions() {
        return new String[]{ACTION_MESSAGES_FETCHED};
    }

    /**
     * Sent when a push of the chat server was handled, so an open conversation shows the reply.
     */
    public static final String ACTION_MESSAGES_FETCHED = "com.freshchat.consumer.sdk.actions.MessagesFetched";

    @Override
    public void onReceive(Context context, Intent intent) {
        refreshMessages(this);
    }

    /**
     * Reloads the conversation once the server answered a fetch.
     */
    class FetchCallback implements ResultCallback {
        @Override
        public void onResult(brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult result) {
            if (!isFinishing()) {
                refreshMessages(ChatFragment.this);
                showSurveyIfPending();
            }
        }
    }

    /**
     * Retries loading the older messages when the footer row is tapped.
     */
    class ChatRetryListener implements app.support.chat.sdk.ui.RecordActionListener {
        @Override
        public void onRecordAction() {
            loadOlderMessages(ChatFragment.this);
        }
    }

    /**
     * Once an agent has resolved the conversation, asks the user whether their issue was resolved.
     */
    void showSurveyIfPending() {
        ChannelState state = new ChannelSettingsStore(this).getStateFor(presenter.getChannelId(), referenceId);
        if (state != null && StringUtils.isNotEmpty(state.getCsatId())) {
            presenter.setConversationId(state.getConversationId());
            ViewUtils.setVisible(resolutionView);
        } else {
            ViewUtils.setGone(resolutionView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA) {
            Uri uri = data.getData();
            ImagePickCallback callback = new ImagePickCallback(this, uri, requestCode);
            String type = uri == null ? null : FileHelper.getMimeType(this, uri);
            if (uri == null) {
                callback.onError(MimeTypes.ErrorType.INVALID_PARAMS);
            } else if (type == null || !type.startsWith("image")) {
                callback.onError(MimeTypes.ErrorType.NON_IMAGE_URI);
            } else {
                callback.onSuccess();
            }
        } else if (requestCode == REQUEST_FILE) {
            uploadAttachment(this, data.getData(), MimeTypes.MimeTypeEntry.TYPE_ANY, requestCode, getUploadCallback(this));
        } else if (requestCode == REQUEST_PREVIEW) {
            sendAttachment(data);
        }
    }

    /**
     * The user confirmed the uploaded file: a message carries it, and its caption, to the
     * conversation.
     */
    private void sendAttachment(Intent data) {
        String appId = AppPreferences.getInstance(this).getAppId();
        Message2 message = MessageUtils.createMessage(appId, null, presenter.getConversationId(), referenceId, presenter.getChannelId());
        message.getMessageFragments().clear();
        String fileName = data.getStringExtra("FILE_NAME");
        if (pendingAttachmentType == MimeTypes.MimeTypeEntry.TYPE_IMAGE) {
            ImageFragment image = new ImageFragment();
            image.setContent(data.getStringExtra("FILE_URL"));
            image.setContentType(FileHelper.getMimeType(fileName));
            message.getMessageFragments().add(image);
        } else {
            FileFragment file = new FileFragment();
            file.setFileName(fileName);
            file.setFileSize(data.getLongExtra("FILE_SIZE", 0));
            file.setContent(data.getStringExtra("FILE_URL"));
            file.setContentType(FileHelper.getMimeType(fileName));
            message.getMessageFragments().add(file);
        }
        String caption = data.getStringExtra("IMAGE_CAPTION");
        if (StringUtils.isNotEmpty(caption)) {
            TextFragment text = new TextFragment();
            text.setContent(caption);
            message.getMessageFragments().add(text);
        }
        send(message);
    }

    private void send(Message2 message) {
        new MessageStore(this).save(message);
        addNewMessage(this, message);
        ChatRequests.sendUserMessageWithCallback(this, message, new SentCallback());
    }

    /**
     * After a message reached the server, fetches what changed (an agent's reply among it).
     */
    class SentCallback implements ResultCallback {
        @Override
        public void onResult(brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult result) {
            if (!result.isSuccess()) {
                showErrorMessage(ChatFragment.this, getString(R.string.freshchat_message_send_failed));
            }
            ChatRequests.sendMessageWithCallback(ChatFragment.this, 14, MessageRequest.MessagePriority.IMMEDIATE, null, new FetchCallback());
        }
    }

    void retryMessage(Message2 message) {
        if (message != null) {
            send(message);
            retryMessage = null;
        }
    }

    void onQuickActionSelected() {
        ViewUtils.setVisible(actionButton);
    }

    void onInviteDeclined(Message2 reply) {
        send(reply);
    }

    boolean shouldTrackUserInteraction() {
        return !isFinishing();
    }

    void handleClick() {
        hideInputOptions(this);
    }

    /**
     * The menu of places to attach a file from.
     */
    void openOptions() {
        AttachmentSourceAdapter adapter = new AttachmentSourceAdapter(this);
        optionsDialog = new AlertDialog.Builder(this)
                .setAdapter(adapter, new OptionDialogClick(this, adapter))
                .create();
        optionsDialog.show();
    }

    public static ListPresenter getPresenter(ChatFragment host) {
        return host.presenter;
    }

    public static ListPresenter getMessageAdapter(ChatFragment host) {
        return host.presenter;
    }

    public static ListPresenter getListAdapter(ChatFragment host) {
        return host.presenter;
    }

    public static MessageListAdapter getRecyclerAdapter(ChatFragment host) {
        return host.recyclerAdapter;
    }

    public static List<Message2> getMessageList(ChatFragment host) {
        return host.messageList;
    }

    public static void setMessages(ChatFragment host, List<Message2> messages) {
        host.messageList = messages;
    }

    public static Map<String, Participant> getParticipantMap(ChatFragment host) {
        return host.participants;
    }

    public static Channel getChannelInfo(ChatFragment host) {
        return host.channel;
    }

    public static LinearLayoutManager getLayoutManager(ChatFragment host) {
        return host.layoutManager;
    }

    public static QuickReplyAutoCompleteView getInputField(ChatFragment host) {
        return host.inputField;
    }

    public static EditText getMessageInput(ChatFragment host) {
        return host.inputField;
    }

    public static SlashFilterAdapter getDropDownAdapter(ChatFragment host) {
        return host.dropDownAdapter;
    }

    public static View getSendButton(ChatFragment host) {
        return host.sendButton;
    }

    public static View getSendProgressView(ChatFragment host) {
        return host.sendProgressView;
    }

    public static View getActionButton(ChatFragment host) {
        return host.actionButton;
    }

    public static View getAttachmentView(ChatFragment host) {
        return host.attachmentView;
    }

    public static TextView getAttachmentNameView(ChatFragment host) {
        return host.attachmentNameView;
    }

    public static List<OpinionOption> getOptions(ChatFragment host) {
        return host.options;
    }

    public static OpinionFeedbackAdapter getOptionAdapter(ChatFragment host) {
        return host.optionAdapter;
    }

    public static Dialog getOptionsDialog(ChatFragment host) {
        return host.optionsDialog;
    }

    public static ProgressDialog getProgressDialog(ChatFragment host) {
        return host.progressDialog;
    }

    public static void setProgressDialog(ChatFragment host, ProgressDialog dialog) {
        host.progressDialog = dialog;
    }

    public static RatingBar getRatingBar(ChatFragment host) {
        return host.ratingBar;
    }

    public static TextView getRatingLabel(ChatFragment host) {
        return host.ratingLabel;
    }

    public static View getRateUsButton(ChatFragment host) {
        return host.rateUsButton;
    }

    public static View getSpinnerSubmitButton(ChatFragment host) {
        return host.spinnerSubmitButton;
    }

    public static View getSuccessView(ChatFragment host) {
        return host.successView;
    }

    public static AlertDialog getResolutionDialog(ChatFragment host) {
        return host.resolutionDialog;
    }

    public static ClipboardManager getClipboardManager(ChatFragment host) {
        return (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static Message2 getRetryMessage(ChatFragment host) {
        return host.retryMessage;
    }

    public static ResultCallback getUploadCallback(ChatFragment host) {
        return host.new SentCallback();
    }

    /**
     * A flow of bot messages waiting to start: none, this SDK's flows start with the channel.
     */
    public static String getPendingFlow(ChatFragment host) {
        return null;
    }

    public static boolean isNewConversation(ChatFragment host) {
        return host.presenter.getConversationId() == 0;
    }

    public static boolean isFlowActive(ChatFragment host) {
        return false;
    }

    public static boolean shouldShowIntro(ChatFragment host, Message2 lastMessage) {
        return lastMessage == null;
    }

    public static boolean hasPendingMessage(ChatFragment host) {
        return host.retryMessage != null;
    }

    public static void sendNewMessage(ChatFragment host, String text) {
        if (StringUtils.isEmpty(text == null ? null : text.trim())) {
            return;
        }
        String appId = AppPreferences.getInstance(host).getAppId();
        host.send(MessageUtils.createMessage(appId, text.trim(), host.presenter.getConversationId(),
                host.referenceId, host.presenter.getChannelId()));
    }

    /**
     * Sends the text after the message that failed; the failed one goes first.
     */
    public static void sendPendingMessage(ChatFragment host, String text) {
        host.retryMessage(host.retryMessage);
        sendNewMessage(host, text);
    }

    public static void performAction(ChatFragment host, QuickActions.ActionType type, String label) {
        sendNewMessage(host, label);
    }

    public static void addNewMessage(ChatFragment host, Message2 message) {
        host.presenter.getMessages().add(message);
        host.recyclerAdapter.notifyDataSetChanged();
        onLastMessageAdded(host);
        updateEmptyState(host);
    }

    /**
     * The user answered an agent's meeting invite by looking for a slot: the calendar picker opens.
     */
    public static void bindNewMessage(ChatFragment host, Message2 message) {
        host.recyclerAdapter.notifyDataSetChanged();
        if (message.getCalendarMessageMeta() != null) {
            calendar.ConfirmationDialogFragment.newInstance(message.getCalendarMessageMeta())
                    .show(host.getSupportFragmentManager(), "CALENDAR_PICKER");
        }
    }

    /**
     * Books the slot of the agent's calendar that the invite offered, as a message of the user.
     */
    public void bookSlot(app.message.model.CalendarData.DateRange slot, String meetingLink, app.message.model.CalendarMessageMeta meta) {
        Message2 booking = MessageUtils.createMessage(AppPreferences.getInstance(this).getAppId(), null,
                presenter.getConversationId(), referenceId, presenter.getChannelId());
        booking.getMessageFragments().clear();
        booking.getMessageFragments().add(new brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.CalendarEventFragment(
                slot.getFromMillis(), slot.getToMillis(), meetingLink));
        booking.setCalendarMessageMeta(meta);
        send(booking);
    }

    public static void refreshMessages(ChatFragment host) {
        Bundle args = new Bundle();
        args.putLong("CHANNEL_ID", host.presenter.getChannelId());
        args.putString("EXTRA_CONVERSATION_REFERENCE_ID", host.referenceId);
        LoaderManager.getInstance(host).restartLoader(1, args, new MessagesLoaderCallbacks(host));
    }

    public static void loadOlderMessages(ChatFragment host) {
        ChatRequests.sendMessageWithCallback(host, 14, MessageRequest.MessagePriority.IMMEDIATE, null, host.new FetchCallback());
    }

    public static void onMessagesLoaded(ChatFragment host) {
        host.recyclerAdapter.notifyDataSetChanged();
    }

    public static void onLastMessageAdded(ChatFragment host) {
        host.recyclerView.scrollToPosition(Math.max(0, host.recyclerAdapter.getItemCount() - 1));
    }

    public static void onNoMessages(ChatFragment host) {
        ViewUtils.setVisible(host.emptyView);
    }

    public static void updateEmptyState(ChatFragment host) {
        if (host.presenter.getMessages().isEmpty()) {
            ViewUtils.setVisible(host.emptyView);
        } else {
            ViewUtils.setGone(host.emptyView);
        }
    }

    public static void updateCount(ChatFragment host, int count) {
        new MessageStore(host).markAsRead(host.channel, host.referenceId);
    }

    public static void setHasMoreMessages(ChatFragment host, boolean hasMore) {
        host.recyclerAdapter.setHasMore(hasMore);
    }

    public static void handleResult(ChatFragment host, ResultStatus status) {
        host.recyclerAdapter.setStatus(status);
    }

    public static void setRefreshing(ChatFragment host, boolean refreshing) {
        if (refreshing) {
            ViewUtils.setVisible(host.loadingMsgs);
        } else {
            ViewUtils.setGone(host.loadingMsgs);
        }
    }

    public static void setLoadingState(ChatFragment host, boolean loading) {
        setRefreshing(host, loading);
    }

    public static void setSendEnabled(ChatFragment host, boolean empty) {
        host.sendEnabled = !empty;
    }

    public static void updateSendState(ChatFragment host) {
        host.sendButton.setEnabled(host.sendEnabled);
    }

    public static void clearInput(ChatFragment host) {
        host.inputField.setText("");
    }

    public static void hideInputOptions(ChatFragment host) {
        ViewUtils.setGone(host.actionButton);
    }

    public static void showSendOptions(ChatFragment host) {
        ViewUtils.setVisible(host.actionButton);
    }

    public static void hideProgress(ChatFragment host) {
        ViewUtils.setGone(host.sendProgressView);
    }

    public static void showErrorMessage(ChatFragment host, String message) {
        ViewUtils.showToastMessage(host, message);
    }

    public static void dismissChipsContainer(ChatFragment host) {
        host.recyclerAdapter.notifyDataSetChanged();
    }

    public static void updateScrollState(ChatFragment host, LinearLayoutManager manager) {
        int last = manager.findLastVisibleItemPosition();
        if (last >= 0 && last == host.recyclerAdapter.getItemCount() - 1) {
            hideInputOptions(host);
        }
    }

    public static void updateRootLayout(ChatFragment host, View rootView) {
        rootView.requestLayout();
    }

    public static void openGallery(ChatFragment host) {
        host.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    public static void openCamera(ChatFragment host) {
        host.startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public static void openFilePicker(ChatFragment host) {
        host.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_FILE);
    }

    /**
     * Shows the picked file before it is sent; the preview uploads it.
     */
    public static void uploadAttachment(ChatFragment host, Uri uri, MimeTypes.MimeTypeEntry type, int requestCode, ResultCallback callback) {
        host.pendingAttachmentType = type;
        host.pendingAttachmentUri = uri;
        String caption = host.inputField.getText().toString();
        host.startActivityForResult(PictureAttachmentActivity.createIntent(host, uri, requestCode, caption,
                MimeTypes.MimeTypeEntry.TYPE_ANY, false), REQUEST_PREVIEW);
    }

    /**
     * The user answered whether their issue was resolved: the survey asks for a rating and a
     * comment; its OK stays off until a star is picked.
     */
    public static void resolveConversation(ChatFragment host, boolean resolved) {
        ChannelState state = new ChannelSettingsStore(host).getStateFor(host.presenter.getChannelId(), host.referenceId);
        Conversation conversation = new Conversation(host.presenter.getConversationId(), state != null ? state.getCsatId() : null);
        View view = LayoutInflater.from(host).inflate(R.layout.freshchat_csat_dialog, null);
        TextView question = view.findViewById(R.id.freshchat_csat_question);
        if (state != null && StringUtils.isNotEmpty(state.getCsatQuestion())) {
            question.setText(state.getCsatQuestion());
        }
        RatingBar rating = view.findViewById(R.id.freshchat_csat_rating_bar);
        EditText comment = view.findViewById(R.id.freshchat_csat_comment);
        boolean showRating = resolved;
        if (!showRating) {
            ViewUtils.setGone(rating);
        }
        rating.setOnRatingBarChangeListener(new RatingChangeListener2(host, showRating));
        host.resolutionDialog = new AlertDialog.Builder(host)
                .setView(view)
                .setPositiveButton(R.string.freshchat_csat_submit, new ResolutionConfirmListener(host, showRating, rating, comment, conversation, resolved))
                .setOnCancelListener(new ResolutionCancelListener(host, conversation, resolved))
                .create();
        host.resolutionDialog.setOnShowListener(new DialogShowListener(host, showRating));
        host.resolutionDialog.show();
        CalendarUtils.postCsatOpen(host, host.presenter.getChannelId());
    }

    /**
     * Hands the survey's answer to the queue of tasks that wait for the server.
     */
    public static void submitResolution(ChatFragment host, Conversation conversation, boolean resolved, int rating, String comment) {
        app.model.CsatResponse response = new app.model.CsatResponse();
        response.setCsatId(conversation.getCsatId());
        response.setConversationId(String.valueOf(conversation.getConversationId()));
        response.setIssueResolved(resolved);
        response.setStars(rating);
        response.setComment(comment);
        Map<String, String> meta = new HashMap<>();
        meta.put("fc_csat_response", analytics.events2.JsonParser.getDefaultInstance().toJson(response));
        TaskAction action = new TaskAction(String.valueOf(conversation.getConversationId()), conversation.getCsatId(), meta);
        analytics.events2.NetworkMonitor.enqueue(action);
        new CsatTask(host.getApplicationContext(), action).execute();
        ViewUtils.setGone(host.resolutionView);
    }

    /**
     * The user closed the survey without answering: it is asked again on the next visit.
     */
    public static void cancelResolution(ChatFragment host, Conversation conversation, boolean resolved) {
        ViewUtils.setVisible(host.resolutionView);
    }

    public static void dismissResolutionDialog(ChatFragment host) {
        if (host.resolutionDialog != null && host.resolutionDialog.isShowing()) {
            host.resolutionDialog.dismiss();
        }
    }

    public static void onFeedbackSubmitted(ChatFragment host) {
        ViewUtils.setVisible(host.successView);
    }

    public static void onSubmitComplete(ChatFragment host) {
        ViewUtils.setGone(host.feedbackView);
    }

    public static void onSpinnerSubmitComplete(ChatFragment host) {
        ViewUtils.setGone(host.feedbackView);
    }

    public static void onSendTextComplete(ChatFragment host) {
        ViewUtils.setGone(host.feedbackView);
    }
}
