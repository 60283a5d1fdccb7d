/*
 * Builds typed request objects for chat, FAQ, settings, user and sync operations and hands each
 * one to ApiClient; app-id requests go to ActionSender instead when support is disabled. The class
 * has no state and every method is static. Most methods return silently when the context is null
 * or a required string, collection or enum is missing, so callers get no signal that nothing was
 * sent. Overloads without a callback pass into a WithCallback or Flags variant that fills in
 * defaults such as NORMAL or LAID_BACK priority and false flags. scheduleFetchIfStale is the one
 * method that reads stored state: it uses the saved fetch time, remote config and the message
 * store to decide whether to send an immediate message request.
 */
package analytics.events2;

import android.content.Context;

import java.util.List;
import java.util.Map;

import app.participants.MessageStore;
import conversation.support.SupportManager;
import app.message.model.CustomEvent;
import app.message.model.FaqRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.model.InfoMessage;
import app.message.model.Message2;
import app.message.model.PageRequest;
import app.message.model.PlaceholderReference;
import brinoria.r960c017c.m21339b33.k95b3d496.model.User;
import app.fragment.CallbackButtonFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.AppConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ActionSender;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.AlertRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.AppIdRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.CategoryRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ChannelsRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ConvReadStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ConversationRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.FaqVoteRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.InfoRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ListRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.MapRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.MessageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.NotificationCheckRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.PollCheckRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.RefreshRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ResponseTimeRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.SettingRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.StringEventRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.StringRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.SyncRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.TagRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.UserCallbackRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.UserMessageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.UserRequest;

/**
 * Static entry points only; each public method builds at most one request and dispatches it, so no
 * instance is ever needed.
 */
public class ChatRequests {

    /**
     * Passes a null callback, so this request always reaches sendWithCallback rather than the
     * plain send.
     */
    public static void sendMessage(Context context, int type, MessageRequest.MessagePriority priority,
                                   String reference) {
        sendMessageWithCallback(context, type, priority, reference, null);
    }

    /**
     * A null context drops the request. Unlike the conversation variant, the callback goes to
     * sendWithCallback even when it is null.
     */
    public static void sendMessageWithCallback(Context context, final int type, MessageRequest.MessagePriority priority,
                                               final String reference, final ResultCallback callback) {
        if (null == context) {
            return;
        }
        // The priority parameter is reassigned locally, so NORMAL is the default and the caller's
        // value is untouched.
        if (null == priority) {
            priority = MessageRequest.MessagePriority.NORMAL;
        }
        MessageRequest request = new MessageRequest();
        request.setType(type);
        request.setMessage(reference);
        request.setPriority(priority);
        ApiClient.sendWithCallback(context, request, callback);
    }

    /**
     * User and conversation ids are copied without any range check, so zero or negative ids reach
     * the request unchanged.
     */
    public static void sendConversationMessage(Context context, long userId, long conversationId, String message, int type, MessageRequest.MessagePriority priority,
                                               final ResultCallback callback) {
        if (null == context) {
            return;
        }
        if (null == priority) {
            priority = MessageRequest.MessagePriority.NORMAL;
        }
        MessageRequest request = new MessageRequest();
        request.setType(type);
        request.setUserId(userId);
        request.setConversationId(conversationId);
        request.setMessage(message);
        request.setPriority(priority);
        // A null callback takes the plain send path; any other callback uses sendWithCallback so
        // the caller hears the result.
        if (callback == null) {
            ApiClient.send(context, request);
        } else {
            ApiClient.sendWithCallback(context, request, callback);
        }
    }

    /**
     * Only the conversation id is validated; the reference list may be null or empty and is still
     * sent.
     */
    public static void sendListMessage(final Context context, String conversationId, int messageId,
                                       final List<String> reference) {
        if (null == context) {
            return;
        }

        if (StringUtils.isEmpty(conversationId)) {
            return;
        }
        ApiClient.send(context, new ListRequest(conversationId, messageId, reference));
    }

    /**
     * categoryId, faqId and messageId must be non-empty and the reaction non-null; messageUserId
     * is never checked and may be empty or null.
     */
    public static void sendHandlerMessage(final Context context, String categoryId, String faqId,
                                          FaqVoteRequest.ReactionType reaction, String messageId,
                                          String messageUserId) {
        if (null == context) {
            return;
        }
        // Without a reaction there is nothing to vote on, so the call ends before any string
        // check.
        if (reaction == null) {
            return;
        }
        if (StringUtils.isEmpty(categoryId) ||
                StringUtils.isEmpty(faqId) ||
                StringUtils.isEmpty(messageId)) {
            return;
        }
        ApiClient.send(context,
                new FaqVoteRequest(categoryId, faqId, messageId, reaction, messageUserId));
    }

    /**
     * All three guards must pass: a non-null context, a non-empty id and a non-empty event map.
     */
    public static void sendMapMessage(final Context context, String id, Map<String, CustomEvent> events) {
        if (null == context) {
            return;
        }
        if (StringUtils.isEmpty(id)) {
            return;
        }
        if (CollectionUtils.isEmpty(events)) {
            return;
        }
        ApiClient.send(context, new MapRequest(id, events));
    }

    /**
     * Uses a null id, so the request carries no tag.
     */
    public static void sendStringEvent(final Context context, final String loc, CallbackButtonFragment callback) {
        sendStringEventWithTag(context, loc, callback, null);
    }

    /**
     * The context is not checked here; an empty loc or a null callback are the only early exits.
     */
    public static void sendStringEventWithTag(final Context context, final String loc, CallbackButtonFragment callback,
                                              final String id) {
        if (StringUtils.isEmpty(loc)) {
            return;
        }
        if (callback == null) {
            return;
        }
        ApiClient.send(context, new StringEventRequest(loc, callback, id));
    }

    /**
     * The show-alert flag is always true. The callback picks send or sendWithCallback, the same
     * split used elsewhere in the class. The context is not checked.
     */
    public static void sendAlertAction(Context context, ResultCallback callback) {
        AlertRequest request = new AlertRequest();
        request.setShowAlert(true);
        if (callback == null) {
            ApiClient.send(context, request);
        } else {
            ApiClient.sendWithCallback(context, request, callback);
        }
    }

    /**
     * Both the context and the tag action must be present, or nothing is sent.
     */
    public static void sendTagAction(final Context context, TagRequest.TagAction tagAction) {
        if (context == null) {
            return;
        }
        if (tagAction == null) {
            return;
        }
        TagRequest request = new TagRequest();
        request.setTagAction(tagAction);
        ApiClient.send(context, request);
    }

    /**
     * No callback, so the WithCallback variant takes the plain send path.
     */
    public static void sendFetchRequest(Context context, ChannelsRequest.FetchPriority priority) {
        sendFetchRequestWithCallback(context, priority, null);
    }

    public static void sendFetchRequestWithCallback(final Context context,
                                                    ChannelsRequest.FetchPriority priority, final ResultCallback callback) {
        if (null == context) {
            return;
        }

        // LAID_BACK is the default fetch priority when the caller passes none.
        if (null == priority) {
            priority = ChannelsRequest.FetchPriority.LAID_BACK;
        }

        ChannelsRequest request = new ChannelsRequest();
        request.setPriority(priority);
        if (callback == null) {
            ApiClient.send(context, request);
        } else {
            ApiClient.sendWithCallback(context, request, callback);
        }
    }

    public static void sendSettingAction(final Context context, SettingRequest.SettingPriority priority) {
        if (context == null) {
            return;
        }
        // A context that AppUtils reports as blocked sends no settings request. This check needs a
        // context, so it runs after the null check.
        if (AppUtils.isBlocked(context)) {
            return;
        }
        // LAID_BACK is the default here too.
        if (priority == null) {
            priority = SettingRequest.SettingPriority.LAID_BACK;
        }
        SettingRequest request = new SettingRequest();
        request.setPriority(priority);
        ApiClient.send(context, request);
    }

    /**
     * The message itself is not null-checked; it is set through a chained setter on a new request.
     */
    public static void sendUserMessageWithCallback(final Context context, Message2 msg,
                                                   ResultCallback callback) {
        if (null == context) {
            return;
        }
        UserMessageRequest request = new UserMessageRequest().setMessage(msg);
        if (callback == null) {
            ApiClient.send(context, request);
        } else {
            ApiClient.sendWithCallback(context, request, callback);
        }
    }

    /**
     * A request is built only when both the context and the info message are non-null.
     */
    public static void sendInfoMessage(final Context context, InfoMessage infoMessage) {
        if (context == null) {
            return;
        }
        if (infoMessage == null) {
            return;
        }
        InfoRequest request = new InfoRequest();
        request.setInfoMessage(infoMessage);
        ApiClient.send(context, request);
    }

    /**
     * sendAll and sendRefresh both default to false by going through the two overloads below.
     */
    public static void sendUserUpdate(final Context context, User user) {
        sendUserUpdateFlag(context, user, false);
    }

    public static void sendUserUpdateFlag(final Context context, User user, boolean sendAll) {
        sendUserUpdateFlags(context, user, sendAll, false);
    }

    /**
     * The user is not null-checked and both flags are copied as given. For example,
     * sendDefaultUserUpdate calls this with a fresh User, false and true.
     */
    public static void sendUserUpdateFlags(final Context context, User user, boolean sendAll, boolean sendRefresh) {
        if (null == context) {
            return;
        }

        UserRequest request = new UserRequest();
        request.setUser(user);
        request.setSendAll(sendAll);
        request.setSendRefresh(sendRefresh);
        ApiClient.send(context, request);
    }

    /**
     * Sends a request with no payload; the null context is the only guard.
     */
    public static void sendNotificationCheck(final Context context) {
        if (null == context) {
            return;
        }
        ApiClient.send(context, new NotificationCheckRequest());
    }

    public static void sendPollCheck(final Context context) {
        if (null == context) {
            return;
        }
        ApiClient.send(context, new PollCheckRequest());
    }

    /**
     * Sends an empty User with sendRefresh true and sendAll false. The context is checked here and
     * again in sendUserUpdateFlags.
     */
    public static void sendDefaultUserUpdate(final Context context) {
        if (null == context) {
            return;
        }
        sendUserUpdateFlags(context, new User(), false, true);
    }

    public static void sendNoop(final Context context) {
    }

    public static void sendSyncRequest(Context context) {
        if (null == context) {
            return;
        }
        ApiClient.send(context, new SyncRequest());
    }

    public static void sendRefreshRequest(Context context) {
        if (null == context) {
            return;
        }
        ApiClient.send(context, new RefreshRequest());
    }

    /**
     * The same as sendAlertAction with no callback, so the alert flag is set and the plain send
     * path is used.
     */
    public static void sendNullAction(Context context) {
        sendAlertAction(context, null);
    }

    public static void sendResponseTimeRequest(Context context) {
        if (null == context) {
            return;
        }
        ApiClient.send(context, new ResponseTimeRequest());
    }

    /**
     * Sends a fetch when no fetch time is stored, or when a conversation is active and the stored
     * time is older than the interval. Example: with an interval of 60000 ms and a stored time of
     * 100000, a check at 170000 gives a gap of 70000, which is more than 60000, so it fetches; a
     * check at 150000 gives 50000, so it sends nothing.
     */
    public static void scheduleFetchIfStale(Context context) {
        if (null == context) {
            return;
        }
        // Stays false unless one of the branches below sets it.
        boolean sendRequest = false;
        String s = AppPreferences.get(context).getMsgFetchTime();
        if (!StringUtils.isEmpty(s)) {
            // Long.parseLong, the config reads or the message store can throw. The exception is
            // logged and sendRequest stays false, so an unparsable stored time stops the fetch
            // instead of crashing.
            try {
                AppConfig appConfig = ConfigManager.getRemoteConfig(context);
                MessageStore messageStore = new MessageStore(context);
                boolean isActive = messageStore.isWithinWindow(appConfig.getConversationConfig().getActiveConvWindow());
                // Only fetch while a conversation is active and the last fetch is older than the interval
                if (isActive && System.currentTimeMillis() - Long.parseLong(s)
                        > appConfig.getRefreshIntervals().getMsgFetchIntervalNormal()) {
                    sendRequest = true;
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        } else {
            // No message has ever been fetched. No request has been triggered before
            // Time to fetch
            sendRequest = true;
        }
        // Sends type 14 with IMMEDIATE priority and no reference; sendMessage supplies the null
        // callback.
        if (sendRequest) {
            sendMessage(context, 14, MessageRequest.MessagePriority.IMMEDIATE, null);
        }
    }

    /**
     * messageIds goes into the PageRequest unchecked, so it may be null or empty.
     */
    public static void sendBatchMessage(Context context, int type, List<String> messageIds) {
        if (null == context) {
            return;
        }
        PageRequest request = new PageRequest(type, messageIds);
        ApiClient.send(context, request);
    }

    /**
     * convId and upTo are forwarded as given, with no check that either is positive.
     */
    public static void sendReadStatus(Context context, long convId, long upTo) {
        if (null == context) {
            return;
        }
        ApiClient.send(context, new ConvReadStatus(convId, upTo));
    }

    /**
     * No guards at all: the context, message and callback go straight to sendWithCallback.
     */
    public static void sendUserCallbackAsync(Context context, Message2 message2, ResultCallback callback) {
        ApiClient.sendWithCallback(context, new UserCallbackRequest(message2), callback);
    }

    /**
     * An empty etag drops the request; msgIds is not checked.
     */
    public static void sendTaggedList(Context context, int msgId, String etag, List<String> msgIds) {
        if (null == context) {
            return;
        }
        if (StringUtils.isEmpty(etag)) {
            return;
        }
        CategoryRequest request = new CategoryRequest(msgId, etag, msgIds);
        ApiClient.send(context, request);
    }

    /**
     * The plain-send form of the user message call, since the callback is null.
     */
    public static void sendUser(Context context, Message2 user) {
        sendUserMessageWithCallback(context, user, null);
    }

    /**
     * Either empty string ends the call, so both the reference guid and the update must be
     * present.
     */
    public static void sendFaqRequest(Context context, String referenceGuid, String messageUpdate) {
        if (null == context) {
            return;
        }
        if (StringUtils.isEmpty(messageUpdate) ||
                StringUtils.isEmpty(referenceGuid)) {
            return;
        }
        ApiClient.send(context, new FaqRequest(referenceGuid, messageUpdate));
    }

    /**
     * Both the conversation update and the update JSON are required; either one empty means
     * nothing is sent.
     */
    public static void sendPlaceholderReference(Context context, String conversationUpdate, String updateJson) {
        if (null == context) {
            return;
        }
        if (StringUtils.isEmpty(conversationUpdate) ||
                StringUtils.isEmpty(updateJson)) {
            return;
        }
        ApiClient.send(context, new PlaceholderReference(conversationUpdate, updateJson));
    }

    /**
     * No guards: the context and the string go into the request as given.
     */
    public static void sendStringRequest(Context context, String large) {
        ApiClient.send(context, new StringRequest(large));
    }

    public static void sendAppIdRequest(Context context, String appId) {
        if (null == context) {
            return;
        }
        if (StringUtils.isEmpty(appId)) {
            return;
        }
        AppIdRequest request = new AppIdRequest();
        request.setAppId(appId);
        // When SupportManager reports support as enabled, the request goes through ApiClient;
        // otherwise ActionSender dispatches it, so the request is handed off in either state.
        if (SupportManager.getInstance().isEnabled(context)) {
            ApiClient.send(context, request);
        } else {
            ActionSender.send(context, request);
        }
    }

    /**
     * The channel id becomes the request id; a null context or an empty id drops the call.
     */
    public static void sendConversationRequest(Context context, String channelId) {
        if (null == context) {
            return;
        }
        if (StringUtils.isEmpty(channelId)) {
            return;
        }
        ConversationRequest request = new ConversationRequest();
        request.setId(channelId);
        ApiClient.send(context, request);
    }
}
