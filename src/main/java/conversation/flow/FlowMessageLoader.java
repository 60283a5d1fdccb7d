/*
 * Builds the message list for one channel. buildData reads the channel, its stored messages, all
 * participants and a more-messages flag. When startFlow agrees, it turns the channel's stored flow
 * JSON into bot messages and appends them after the fetched ones. Flow messages already in the
 * list given to the constructor are reused by alias instead of being rebuilt. A saved welcome
 * message at the head of the fetched list is dropped in the cases removeWelcomeDuplicate checks.
 * participants and hasMoreMessages are only filled by buildData, so their getters return null and
 * false before the first load.
 */
package conversation.flow;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.participants.ChannelRepository;
import app.participants.ChannelSettingsStore;
import app.participants.MessageStore;
import app.participants.ParticipantDao;
import analytics.events2.ChatDateFormatter;
import analytics.events2.CollectionUtils;
import analytics.events2.ConfigManager;
import brinoria.r960c017c.m21339b33.k95b3d496.util.FlowAliases;
import analytics.events2.JsonParser;
import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.service.FlowManager;
import app.message.model.Channel;
import app.message.model.Message2;
import app.message.model.Participant;

/**
 * Loads the messages of a conversation, adding its flow messages when a flow applies.
 */

public class FlowMessageLoader extends ListLoader<Message2> {
    private final ChannelRepository conversationStore;
    private final MessageStore countStore;
    private final ParticipantDao participantStore;
    private final long channelId;
    private final String conversationReferenceId;
    private final ChannelSettingsStore configStore;
    /**
     * Window value from the remote conversation config, read once at construction and passed to
     * hasMoreMessages on every load.
     */
    private final long activeWindow;
    private final List<Message2> messages;
    private final FlowManager flowResolver;
    /**
     * When true, startFlow returns false, so no flow messages are ever added.
     */
    private final boolean skipFlow;
    private List<Participant> participants;
    private boolean hasMoreMessages = false;
    /**
     * Alias-to-message index of the constructor's list, built once, so messages added to that list
     * later are not matched. With duplicate aliases the last one in the list wins.
     */
    private final HashMap<String, Message2> messagesByAlias = new HashMap<>();


    /**
     * Build a new loader
     *
     * @param context                 context
     * @param channelId               ID of the conversation to load
     * @param conversationReferenceId reference ID of the conversation
     * @param existingMessages        current message list
     * @param skipFlow                flag to prevent flow messages from being added
     */
    public FlowMessageLoader(Context context, long channelId, String conversationReferenceId, List<Message2> existingMessages, boolean skipFlow) {
        super(context);
        this.channelId = channelId;
        this.conversationReferenceId = conversationReferenceId;
        countStore = new MessageStore(context);
        participantStore = new ParticipantDao(context);
        conversationStore = new ChannelRepository(context);
        configStore = new ChannelSettingsStore(context);

        activeWindow = ConfigManager.getRemoteConfig(context).getConversationConfig().getActiveConvWindow();
        messages = existingMessages;

        flowResolver = new FlowManager(configStore, countStore);
        this.skipFlow = skipFlow;
        // Needs a non-null existingMessages list, because the loop reads it directly.
        indexByAlias();
    }

    /**
     * Removes the fetched welcome message at index 0 in place, so the list must be mutable.
     * Nothing happens for an empty list or a null channel.
     */
    private void removeWelcomeDuplicate(Channel conersation, List<Message2> fetchedMessages, List<Message2> flowMessages) {
        if (CollectionUtils.isEmpty(fetchedMessages) || conersation == null) {
            return;
        }

        int size = CollectionUtils.size(fetchedMessages);
        // The welcome alias is the channel ID plus a fixed suffix, so channel 42 matches
        // "42_welcome_message".
        boolean firstFetchedWelcome = size > 0 && StringUtils.equal(fetchedMessages.get(0).getAlias(), (conersation.getId() + "_welcome_message"));

        if (!firstFetchedWelcome) {
            return;
        }

        // A lone welcome message stays when no flow messages were built.
        if (size == 1) {
            if (CollectionUtils.isNotEmpty(flowMessages)) {
                // Welcome message, plus new flow messages, clear out the saved welcome message
                fetchedMessages.remove(0);
            }
        } else { // Size > 1
            // With more than 100 fetched messages the first is removed whatever it is. The
            // FREDDY_BOT check is then skipped.
            if (size > 100) {
                fetchedMessages.remove(0);
                return;
            }
            // Check if there's a bot follow-up message
            int nextType = fetchedMessages.get(1).getMessageType();
            // For 2 to 100 messages the welcome goes only if the second message is a FREDDY_BOT
            // message; for example [welcome, user text] keeps both.
            if (nextType == Message2.MessageType.FREDDY_BOT.getIntValue()) {
                fetchedMessages.remove(0);
            }
        }
    }

    /**
     * Decides whether flow messages are built. The null checks run before FlowManager is asked.
     */
    private boolean startFlow(Channel conversation) {
        if (skipFlow) {
            return false;
        }
        if (conversation == null) {
            return false;
        }
        // A channel with no flow business-hour type never starts a flow.
        if (conversation.getFlowBusinessHourType() == null) {
            return false;
        }
        // Writes the loader's reference ID onto the channel object so shouldStartFlow sees it. The
        // same object is then used by buildFlowMessages.
        conversation.setReferenceId(conversationReferenceId);
        return flowResolver.shouldStartFlow(getContext(), conversation);
    }

    /**
     * Returns null when there is no channel or no stored JSON, and an empty list when the JSON
     * yields nothing. Otherwise it returns the usable flow messages in stored order.
     */
    private List<Message2> buildFlowMessages(Channel conversation) {
        if (conversation == null) {
            return null;
        }
        String stored = conversation.getFlowMessagesJson();
        if (StringUtils.isEmpty(stored)) {
            return null;
        }
        // The type token carries ArrayList<Message2> so Gson can build typed elements.
        Type listType = new FlowMessageListType(this).getType();
        ArrayList<Message2> flowMessages = JsonParser.getDefaultInstance().fromJson(stored, listType);
        ArrayList<Message2> flow = new ArrayList<>();
        if (!CollectionUtils.isNotEmpty(flowMessages)) {
            return flow;
        }
        // Only newly built messages advance the counter. For stored [A, B, C] where B was already
        // shown, A gets now+0 and C gets now+1.
        int counter = 0;
        for (Message2 message : flowMessages) {
            // Messages with no fragments or an empty first fragment are dropped and use no time
            // offset.
            if (CollectionUtils.isEmpty(message.getMessageFragments()) || StringUtils.isEmpty(message.getMessageFragments().get(0).getContent())) {
                continue;
            }
            // A message already in the constructor's list is reused as it is, keeping its time,
            // read state and other fields.
            Message2 alreadyFetched = findExisting(message);
            if (alreadyFetched != null) {
                flow.add(alreadyFetched);
            } else {
                message.setMessageType(Message2.MessageType.FREDDY_BOT.getIntValue());
                message.setMessageUserType(4);
                message.setMessageUserAlias(String.valueOf(conversation.getServiceAccountId()));
                message.setCreatedMillis(ChatDateFormatter.currentGmtMillis() + counter); // Offset keeps the flow messages in order
                // Uses the same alias scheme as findExisting, so a message built here is matched
                // on a later load if it is in the list given to that loader.
                message.setAlias(FlowAliases.aliasFor(message.getFlowStepId()));
                message.setChannelId(channelId);
                message.setReferenceId(conversationReferenceId);
                message.setRead(true);
                flow.add(message);
                counter++;
            }
        }
        return flow;
    }

    private void indexByAlias() {
        messagesByAlias.clear();
        for (Message2 message : messages) {
            messagesByAlias.put(message.getAlias(), message);
        }
    }

    /**
     * Returns null when the index is empty, the message is null, or it has no flow step ID.
     * Otherwise it looks up the alias derived from the step ID.
     */
    private Message2 findExisting(Message2 flowMessage) {
        if (CollectionUtils.isEmptyMap(messagesByAlias) || flowMessage == null || StringUtils.isEmpty(flowMessage.getFlowStepId())) {
            return null;
        }
        return messagesByAlias.get(FlowAliases.aliasFor(flowMessage.getFlowStepId()));
    }

    /**
     * @return Participants for the given conversation
     */
    public List<Participant> getParticipants() {
        return participants;
    }

    @Override
    protected List<Message2> buildData() {
        // The channel is fetched first because both the message query and the flow decision need
        // it.
        Channel conversation = conversationStore.getChannel(channelId);
        List<Message2> fetchedMessages = countStore.getMessages(conversation, conversationReferenceId);
        participants = participantStore.getParticipants();
        // Stored so hasMoreMessages() can report it after loading.
        hasMoreMessages = countStore.hasMoreMessages(channelId, activeWindow);
        List<Message2> flowMessages;
        if (startFlow(conversation)) {
            flowMessages = buildFlowMessages(conversation);
        } else {
            flowMessages = null;
        }
        // Must run before the append so the welcome check sees only fetched messages at index 0.
        removeWelcomeDuplicate(conversation, fetchedMessages, flowMessages);
        // Flow messages go after all fetched messages; a null or empty list adds nothing.
        if (CollectionUtils.isNotEmpty(flowMessages)) {
            fetchedMessages.addAll(flowMessages);
        }
        return fetchedMessages;
    }

    /**
     * @return Whether the message store reports more messages for the active window
     */
    public boolean hasMoreMessages() {
        return hasMoreMessages;
    }

}
