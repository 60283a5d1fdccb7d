/*
 * Gathers the app config, preferences, channel lookup and message store behind one object and
 * answers most queries directly on the caller's thread. scheduleRefresh and markRead return at
 * once. Their work runs on the disk IO executor through RefreshTask and MarkReadTask, which reach
 * back into this repository for the settings store, the message store and the channel lookup.
 */
package conversation.support;

import android.content.Context;

import app.participants.MessageStore;
import brinoria.r960c017c.m21339b33.k95b3d496.util.ConversationChecks;
import brinoria.r960c017c.m21339b33.k95b3d496.util.TimeFormatter;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.ConversationConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.RefreshIntervalConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.AppConfig;
import app.message.model.Channel;
import app.message.model.Conversation;

public class ConversationRepository extends BaseManager {
    private final Context context;
    private final AppConfig config;
    private final brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences settings;
    /**
     * Package-visible so RefreshTask and MarkReadTask can use the stores directly.
     */
    final app.participants.ChannelSettingsStore syncer;
    final MessageStore messageStore;
    private final app.participants.ChannelRepository messageProvider;

    public ConversationRepository(Context context, AppConfig appConfig, brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences settings, app.participants.ChannelSettingsStore channelSettingsStore, MessageStore messageStore, app.participants.ChannelRepository channelRepository) {
        // Keeping only the application context means a passed Activity is not retained, and the
        // context passed in must be non-null.
        this.context = context.getApplicationContext();
        this.config = appConfig;
        this.settings = settings;
        this.syncer = channelSettingsStore;
        this.messageStore = messageStore;
        this.messageProvider = channelRepository;
    }

    /**
     * Returns before the refresh runs, so callers cannot tell when or whether it finished.
     */
    public void scheduleRefresh(long timestamp) {
        brinoria.r960c017c.m21339b33.k95b3d496.util.AppExecutors.getInstance().getDiskIO().execute(new RefreshTask(this, timestamp));
    }

    public String formatTimestamp(long timestamp) {
        return TimeFormatter.formatTimestamp(this.context, timestamp);
    }

    /**
     * Runs on the calling thread; MarkReadTask calls it from the disk IO executor.
     */
    public Channel getMessage(long timestamp) {
        return this.messageProvider.getChannel(timestamp);
    }

    /**
     * Checks the conversation against the config held here, so the answer follows whatever config
     * this repository was built with.
     */
    public boolean canDisplay(Conversation conv) {
        return ConversationChecks.canDisplay(this.config, conv);
    }

    public String getAppId() {
        return this.settings.getAppId();
    }

    public boolean isDebugMode() {
        return this.settings.isDebugMode();
    }

    public boolean isTrackingEnabled() {
        return this.settings.isTrackingEnabled();
    }

    public String getLocale() {
        return this.settings.getLocale();
    }

    public ConversationConfig getConversationConfig() {
        return this.config.getConversationConfig();
    }

    public RefreshIntervalConfig getRefreshIntervals() {
        return this.config.getRefreshIntervals();
    }

    public boolean isConfigValid() {
        return ConversationChecks.isValid(this.config);
    }

    public String getUserAgent() {
        return this.settings.getUserAgent();
    }

    public MessageStore getMessageStore() {
        return this.messageStore;
    }

    /**
     * Both the channel lookup and the mark-read write happen on the disk IO executor, so this
     * returns immediately.
     */
    public void markRead(long timestamp, String channelId) {
        brinoria.r960c017c.m21339b33.k95b3d496.util.AppExecutors.getInstance().getDiskIO().execute(new MarkReadTask(this, timestamp, channelId));
    }

    public boolean isResponseExpectationEnabled() {
        return this.settings.isResponseExpectationEnabled();
    }

    public void setResponseExpectationEnabled(boolean enabled) {
        this.settings.setResponseExpectationEnabled(enabled);
    }
}
