package brinoria.r960c017c.m21339b33.k95b3d496.service.action;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import analytics.events2.ErrorLogger;
import analytics.events2.FeatureChecks;
import analytics.events2.JsonParser;
import app.action.BaseAction;
import app.message.model.Channel;
import app.message.model.ChannelState;
import app.message.model.Message2;
import app.message.model.Participant;
import app.participants.ChannelRepository;
import app.participants.ChannelSettingsStore;
import app.participants.MessageStore;
import app.participants.ParticipantDao;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.UserMessageRequest;

/**
 * Fetches the channels, the states of the user's conversations, the agents and the messages
 * (MessageRequest), agents' replies among them, and sends the user's own messages
 * (UserMessageRequest).
 */
public class MessageAction extends BaseAction {

    @Override
    public ApiResult process(BaseRequest request) {
        if (!FeatureChecks.isInitialized(getContext())) {
            return new BooleanResponse(false);
        }
        try {
            if (request instanceof UserMessageRequest) {
                return sendMessage(((UserMessageRequest) request).getMessage());
            }
            return fetchMessages();
        } catch (IOException | RuntimeException e) {
            ErrorLogger.log(e);
            return new BooleanResponse(false);
        }
    }

    /**
     * Posts the message; the server's copy, with its id, replaces the pending one.
     */
    private ApiResult sendMessage(Message2 message) throws IOException {
        JsonParser parser = JsonParser.getDefaultInstance();
        MessageStore store = new MessageStore(getContext());
        ApiClient.Reply reply = new ApiClient(getContext()).call("POST", "/messages", parser.toJson(message));
        if (reply.code / 100 != 2) {
            message.setUploadState(Message2.UPLOAD_FAILED);
            store.save(message);
            return new BooleanResponse(false);
        }
        Message2 sent = parser.fromJson(reply.body, Message2.class);
        sent.setUploadState(Message2.UPLOAD_DONE);
        sent.setRead(true);
        store.save(sent);
        return new BooleanResponse(true);
    }

    /**
     * Reads what changed since the last fetch: the channels, then the messages, which are kept.
     */
    private ApiResult fetchMessages() throws IOException {
        String since = getRequest().getMsgFetchTime();
        ApiClient.Reply reply = new ApiClient(getContext()).call("GET", "/messages?since=" + (since == null ? "0" : since), null);
        if (reply.code / 100 != 2) {
            return new BooleanResponse(false);
        }
        JsonParser parser = JsonParser.getDefaultInstance();
        JsonObject body = parser.fromJson(reply.body, JsonObject.class);
        List<Channel> channels = parser.fromJson(body.get("channels").toString(), new TypeToken<List<Channel>>() {
        }.getType());
        new ChannelRepository(getContext()).saveAll(channels);
        List<ChannelState> states = parser.fromJson(body.get("states").toString(), new TypeToken<List<ChannelState>>() {
        }.getType());
        new ChannelSettingsStore(getContext()).saveAll(states);
        List<Participant> participants = parser.fromJson(body.get("participants").toString(), new TypeToken<List<Participant>>() {
        }.getType());
        new ParticipantDao(getContext()).saveParticipants(participants);
        MessageStore store = new MessageStore(getContext());
        JsonArray messages = body.getAsJsonArray("messages");
        for (JsonElement element : messages) {
            Message2 message = parser.fromJson(element.toString(), Message2.class);
            message.setUploadState(Message2.UPLOAD_DONE);
            store.save(message);
        }
        getRequest().setMsgFetchTime(body.get("time").getAsString());
        return new BooleanResponse(true);
    }
}
