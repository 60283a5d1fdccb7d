/*
 * Maps each request model type to the handler class that runs it, so a caller can turn any
 * BaseRequest into a fresh ActionHandler with one call. The table is filled once in a static
 * initializer when the class loads and is only read afterwards by create. Lookup uses the
 * request's exact runtime class name, and create builds a new handler by reflection on each call,
 * returning null when the type is unknown or the handler cannot be constructed.
 */
package registry;

import java.util.HashMap;
import java.util.Map;

import analytics.events2.Logger;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.AccountAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.BacklogSyncAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ActionHandler;
import app.action.ChannelMessageSender;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ChannelReadAction;
import app.action.ChannelsRefreshTask;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.CsatAction;
import app.action.CategoryLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ConvReadStatusAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ConversationAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ConversationListAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ConversationOpenAction;
import app.action.DataUploader;
import app.action.DeleteRequestAction;
import app.action.FaqLoader;
import app.action.FaqVoteSubmitter;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.FeedbackAction;
import app.action.FileUploadAction;
import app.action.HeartbeatTask;
import app.action.JwtTokenValidateAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.LogoutAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.MarketingAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.MessageAction;
import app.action.PlaceholderFetchAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ProcessedAssertionAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ProfileAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.PushTokenAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ReadyAction;
import app.action.ResponseTimeExpectationsLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.SessionAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.TagAction;
import app.action.TaggedPageLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.TopicAction;
import app.action.TopicCountAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.UserAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.VoteAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BacklogRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.CategoryRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ChannelMessageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ChannelReadRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ChannelsRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ConvReadStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ConversationOpenRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ConversationListRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ConversationRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.CsatRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.DataUploadRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.DeleteRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.FaqVoteRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.FeedbackRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.GcmTokenRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.HeartbeatRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.JwtTokenRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.LogoutRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.MarketingRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.MessageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ProcessedAssertion;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ProfileRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ReadyRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ResponseTimeRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.SessionRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.SurveyRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.SurveyResultRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.TagRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.TopicCountRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.TopicRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.UserMessageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.UserRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.VoteRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.AccountRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.model.FileUploadRequest;
import app.message.model.PageRequest;
import app.message.model.FaqRequest;
import app.message.model.PlaceholderReference;

/** Service registry to hold all action handlers that execute async tasks */
public class ServiceRegistry {

    /**
     * Keys are fully qualified names from Class.getName, so request types that share a simple name
     * in different packages stay separate. Values are handler classes, each needing a no-argument
     * constructor that create can call, and the static map is shared by every caller.
     */
    private static Map<String, Class<? extends ActionHandler>> actionMap = new HashMap<>();

    static {
        actionMap.put(UserRequest.class.getName(), UserAction.class);
        actionMap.put(ChannelsRequest.class.getName(), ChannelsRefreshTask.class);
        actionMap.put(MessageRequest.class.getName(), MessageAction.class);
        // MessageRequest and UserMessageRequest both resolve to MessageAction, so that one handler
        // type receives either request and must tell them apart itself.
        actionMap.put(UserMessageRequest.class.getName(), MessageAction.class);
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
        // ConvReadStatus is the same model that ConversationReadAction parses from its task meta,
        // so an instance of it handed to create yields a ConvReadStatusAction.
        actionMap.put(ConvReadStatus.class.getName(), ConvReadStatusAction.class);
        // GcmTokenRequest, the object GcmTokenAction builds around the push token, is routed to
        // PushTokenAction when it passes through this registry.
        actionMap.put(GcmTokenRequest.class.getName(), PushTokenAction.class);
        actionMap.put(LogoutRequest.class.getName(), LogoutAction.class);
        actionMap.put(SessionRequest.class.getName(), SessionAction.class);
        actionMap.put(DeleteRequest.class.getName(), DeleteRequestAction.class);
        actionMap.put(ConversationRequest.class.getName(), ConversationAction.class);
        actionMap.put(JwtTokenRequest.class.getName(), JwtTokenValidateAction.class);
        actionMap.put(ResponseTimeRequest.class.getName(), ResponseTimeExpectationsLoader.class);
        actionMap.put(AccountRequest.class.getName(), AccountAction.class);
        // Keys from the app.message.model package share this table; because getName includes the
        // package, they cannot collide with service.model names.
        actionMap.put(PageRequest.class.getName(), TaggedPageLoader.class);
        actionMap.put(CategoryRequest.class.getName(), CategoryLoader.class);
        actionMap.put(FaqRequest.class.getName(), FaqLoader.class);
        actionMap.put(PlaceholderReference.class.getName(), PlaceholderFetchAction.class);
        actionMap.put(SurveyRequest.class.getName(), SurveyResultRequest.class);
        actionMap.put(FaqVoteRequest.class.getName(), FaqVoteSubmitter.class);
        // BacklogRequest maps to BacklogSyncAction, a different handler from the BacklogAction
        // task in the actions package.
        actionMap.put(BacklogRequest.class.getName(),BacklogSyncAction.class);
        actionMap.put(ProcessedAssertion.class.getName(), ProcessedAssertionAction.class);
        actionMap.put(TopicCountRequest.class.getName(), TopicCountAction.class);
        // FileUploadRequest comes from the model package rather than service.model, yet it is
        // keyed the same way, by its full name.
        actionMap.put(FileUploadRequest.class.getName(), FileUploadAction.class);
        actionMap.put(DataUploadRequest.class.getName(), DataUploader.class);
    }

    /**
     * Returns a new handler for the given request, or null. Example: for a UserRequest, getName
     * gives the fully qualified UserRequest name, the map yields UserAction.class, and a fresh
     * UserAction is returned; a subclass of UserRequest has its own name, misses the map and gets
     * null. Callers must handle null.
     */
    public static ActionHandler create(BaseRequest baseRequest) {
        // baseRequest must not be null, since getClass on null throws NullPointerException before
        // any lookup.
        String name = baseRequest.getClass().getName();
        if(actionMap.containsKey(name)) {
            Class<? extends ActionHandler> clazz = actionMap.get(name);
            try {
                // newInstance calls the handler's accessible no-argument constructor, so each
                // create call gets its own handler and no instance is shared between requests.
                return clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // A handler class that is abstract or lacks an accessible no-argument constructor
                // lands here; the error is logged, and the method falls through to return null
                // rather than throwing.
                Logger.error("Service", "Exception occured", e);
            }
        }
        // Reached both for request types with no entry in the map and for failed construction, so
        // a null result does not tell the caller which of the two happened.
        return null;
    }
}
