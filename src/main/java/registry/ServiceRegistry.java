package registry;

import java.util.HashMap;
import java.util.Map;

import analytics.events2.Logger;
import app.chat.client.sdk.api.action.AccountAction;
import app.chat.client.sdk.api.action.BacklogSyncAction;
import app.chat.client.sdk.api.action.ActionHandler;
import app.action.ChannelMessageSender;
import app.chat.client.sdk.api.action.ChannelReadAction;
import app.action.ChannelsRefreshTask;
import app.chat.client.sdk.api.action.CsatAction;
import app.action.CategoryLoader;
import app.chat.client.sdk.api.action.ConvReadStatusAction;
import app.chat.client.sdk.api.action.ConversationAction;
import app.chat.client.sdk.api.action.ConversationListAction;
import app.chat.client.sdk.api.action.ConversationOpenAction;
import app.action.DataUploader;
import app.action.DeleteRequestAction;
import app.action.FaqLoader;
import app.action.FaqVoteSubmitter;
import app.chat.client.sdk.api.action.FeedbackAction;
import app.action.FileUploadAction;
import app.action.HeartbeatTask;
import app.action.JwtTokenValidateAction;
import app.chat.client.sdk.api.action.LogoutAction;
import app.chat.client.sdk.api.action.MarketingAction;
import app.chat.client.sdk.api.action.MessageAction;
import app.action.PlaceholderFetchAction;
import app.chat.client.sdk.api.action.ProcessedAssertionAction;
import app.chat.client.sdk.api.action.ProfileAction;
import app.chat.client.sdk.api.action.PushTokenAction;
import app.chat.client.sdk.api.action.ReadyAction;
import app.action.ResponseTimeExpectationsLoader;
import app.chat.client.sdk.api.action.SessionAction;
import app.chat.client.sdk.api.action.TagAction;
import app.action.TaggedPageLoader;
import app.chat.client.sdk.api.action.TopicAction;
import app.action.TopicCountAction;
import app.chat.client.sdk.api.action.UserAction;
import app.chat.client.sdk.api.action.VoteAction;
import app.chat.client.sdk.api.model.BaseRequest;
import app.chat.client.sdk.api.model.BacklogRequest;
import app.chat.client.sdk.api.model.CategoryRequest;
import app.chat.client.sdk.api.model.ChannelMessageRequest;
import app.chat.client.sdk.api.model.ChannelReadRequest;
import app.chat.client.sdk.api.model.ChannelsRequest;
import app.chat.client.sdk.api.model.ConvReadStatus;
import app.chat.client.sdk.api.model.ConversationOpenRequest;
import app.chat.client.sdk.api.model.ConversationListRequest;
import app.chat.client.sdk.api.model.ConversationRequest;
import app.chat.client.sdk.api.model.CsatRequest;
import app.chat.client.sdk.api.model.DataUploadRequest;
import app.chat.client.sdk.api.model.DeleteRequest;
import app.chat.client.sdk.api.model.FaqVoteRequest;
import app.chat.client.sdk.api.model.FeedbackRequest;
import app.chat.client.sdk.api.model.GcmTokenRequest;
import app.chat.client.sdk.api.model.HeartbeatRequest;
import app.chat.client.sdk.api.model.JwtTokenRequest;
import app.chat.client.sdk.api.model.LogoutRequest;
import app.chat.client.sdk.api.model.MarketingRequest;
import app.chat.client.sdk.api.model.MessageRequest;
import app.chat.client.sdk.api.model.ProcessedAssertion;
import app.chat.client.sdk.api.model.ProfileRequest;
import app.chat.client.sdk.api.model.ReadyRequest;
import app.chat.client.sdk.api.model.ResponseTimeRequest;
import app.chat.client.sdk.api.model.SessionRequest;
import app.chat.client.sdk.api.model.SurveyRequest;
import app.chat.client.sdk.api.model.SurveyResultRequest;
import app.chat.client.sdk.api.model.TagRequest;
import app.chat.client.sdk.api.model.TopicCountRequest;
import app.chat.client.sdk.api.model.TopicRequest;
import app.chat.client.sdk.api.model.UserRequest;
import app.chat.client.sdk.api.model.VoteRequest;
import app.chat.client.sdk.api.model.AccountRequest;
import app.chat.client.sdk.model.FileUploadRequest;
import app.message.model.PageRequest;
import app.message.model.FaqRequest;
import app.message.model.PlaceholderReference;

/** Service registry to hold all action handlers that execute async tasks */
public class ServiceRegistry {

    /**
     * Maps the fully qualified name of a request class to the handler class that serves it. Keys
     * are exact class names, so a subclass of a registered request has no entry unless it is added
     * itself. A second put for the same request class replaces the first.
     */
    private static Map<String, Class<? extends ActionHandler>> actionMap = new HashMap<>();

    static {
        // Adding a request type means adding one entry here. Without one, create returns null for
        // that request.
        actionMap.put(UserRequest.class.getName(), UserAction.class);
        actionMap.put(ChannelsRequest.class.getName(), ChannelsRefreshTask.class);
        actionMap.put(MessageRequest.class.getName(), MessageAction.class);
        actionMap.put(ProfileRequest.class.getName(), ProfileAction.class);
        actionMap.put(ConversationOpenRequest.class.getName(), ConversationOpenAction.class);
        actionMap.put(MarketingRequest.class.getName(), MarketingAction.class);
        actionMap.put(ConversationListRequest.class.getName(), ConversationListAction.class);
        actionMap.put(TopicRequest.class.getName(), TopicAction.class);
        actionMap.put(VoteRequest.class.getName(), VoteAction.class);
        actionMap.put(ChannelMessageRequest.class.getName(), ChannelMessageSender.class);
        actionMap.put(TagRequest.class.getName(), TagAction.class);
        actionMap.put(ChannelReadRequest.class.getName(), ChannelReadAction.class);
        actionMap.put(HeartbeatRequest.class.getName(), HeartbeatTask.class);
        actionMap.put(ReadyRequest.class.getName(), ReadyAction.class);
        actionMap.put(CsatRequest.class.getName(), CsatAction.class);
        actionMap.put(FeedbackRequest.class.getName(), FeedbackAction.class);
        actionMap.put(ConvReadStatus.class.getName(), ConvReadStatusAction.class);
        actionMap.put(GcmTokenRequest.class.getName(), PushTokenAction.class);
        actionMap.put(LogoutRequest.class.getName(), LogoutAction.class);
        actionMap.put(SessionRequest.class.getName(), SessionAction.class);
        actionMap.put(DeleteRequest.class.getName(), DeleteRequestAction.class);
        actionMap.put(ConversationRequest.class.getName(), ConversationAction.class);
        actionMap.put(JwtTokenRequest.class.getName(), JwtTokenValidateAction.class);
        actionMap.put(ResponseTimeRequest.class.getName(), ResponseTimeExpectationsLoader.class);
        actionMap.put(AccountRequest.class.getName(), AccountAction.class);
        actionMap.put(PageRequest.class.getName(), TaggedPageLoader.class);
        actionMap.put(CategoryRequest.class.getName(), CategoryLoader.class);
        actionMap.put(FaqRequest.class.getName(), FaqLoader.class);
        actionMap.put(PlaceholderReference.class.getName(), PlaceholderFetchAction.class);
        actionMap.put(SurveyRequest.class.getName(), SurveyResultRequest.class);
        actionMap.put(FaqVoteRequest.class.getName(), FaqVoteSubmitter.class);
        actionMap.put(BacklogRequest.class.getName(),BacklogSyncAction.class);
        actionMap.put(ProcessedAssertion.class.getName(), ProcessedAssertionAction.class);
        actionMap.put(TopicCountRequest.class.getName(), TopicCountAction.class);
        actionMap.put(FileUploadRequest.class.getName(), FileUploadAction.class);
        actionMap.put(DataUploadRequest.class.getName(), DataUploader.class);
    }

    /**
     * Builds a new handler on every call, so handlers are never shared between requests. Returns
     * null when the request class is not registered or the handler cannot be instantiated, so
     * callers must check the result. A null request throws NullPointerException.
     */
    public static ActionHandler create(BaseRequest baseRequest) {
        // getClass gives the runtime class, so the lookup matches the concrete request type and
        // not the declared BaseRequest.
        String name = baseRequest.getClass().getName();
        if(actionMap.containsKey(name)) {
            Class<? extends ActionHandler> clazz = actionMap.get(name);
            try {
                // The handler needs an accessible no-argument constructor. An abstract class or
                // interface fails with InstantiationException and is only logged here. Exceptions
                // thrown inside the constructor itself are not wrapped and propagate to the
                // caller.
                return clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                Logger.error("Service", "Exception occured", e);
            }
        }
        return null;
    }
}
