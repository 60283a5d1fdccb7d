package app.message.model;

import java.util.ArrayList;
import java.util.List;

import app.fragment.ListItem;

/**
 * A message of a conversation: who wrote it (the user, an agent or a bot), when, its parts
 * (fragments) and, for the user's own messages, whether it has reached the server.
 */
public class Message2 {
    public static final int USER_TYPE_USER = 1;
    public static final int UPLOAD_PENDING = 0;
    public static final int UPLOAD_DONE = 1;
    public static final int UPLOAD_FAILED = 2;

    public enum MessageType {
        NORMAL(1), BOT(2), FREDDY_BOT(3), MESSAGE_TYPE_CALENDER_INVITE_CANCELLED_BY_USER(4), RESOLUTION(5), REOPENED(6);

        private final int intValue;

        MessageType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static MessageType getMessageTypeFromIntValue(int value) {
            for (MessageType type : values()) {
                if (type.intValue == value) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

    private long id;
    private String alias;
    private String appId;
    private long channelId;
    private String referenceId;
    private long conversationId;
    private long createdMillis;
    private int messageType = MessageType.NORMAL.getIntValue();
    private int messageUserType = USER_TYPE_USER;
    private String messageUserAlias;
    private String messageUserName;
    private String messageUserProfilePic;
    private List<ListItem> messageFragments = new ArrayList<>();
    private List<ListItem> replyFragments = new ArrayList<>();
    private int uploadState = UPLOAD_PENDING;
    private boolean read;
    private boolean responded;
    private String flowStepId;
    private int shouldTranslate;
    private List<PlaceHolderMeta> placeHolderMeta;
    private CalendarMessageMeta calendarMessageMeta;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getCreatedMillis() {
        return createdMillis;
    }

    public void setCreatedMillis(long createdMillis) {
        this.createdMillis = createdMillis;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageUserType() {
        return messageUserType;
    }

    public void setMessageUserType(int messageUserType) {
        this.messageUserType = messageUserType;
    }

    public String getMessageUserAlias() {
        return messageUserAlias;
    }

    public void setMessageUserAlias(String messageUserAlias) {
        this.messageUserAlias = messageUserAlias;
    }

    public String getMessageUserName() {
        return messageUserName;
    }

    public String getMessageUserProfilePic() {
        return messageUserProfilePic;
    }

    public List<ListItem> getMessageFragments() {
        return messageFragments;
    }

    public List<ListItem> getReplyFragments() {
        return replyFragments;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public boolean isUploaded() {
        return uploadState == UPLOAD_DONE;
    }

    public boolean isUserMessage() {
        return messageUserType == USER_TYPE_USER;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isResponded() {
        return responded;
    }

    public void setResponded(boolean responded) {
        this.responded = responded;
    }

    public String getFlowStepId() {
        return flowStepId;
    }

    public int getShouldTranslate() {
        return shouldTranslate;
    }

    public List<PlaceHolderMeta> getPlaceHolderMeta() {
        return placeHolderMeta;
    }

    public CalendarMessageMeta getCalendarMessageMeta() {
        return calendarMessageMeta;
    }

    public void setCalendarMessageMeta(CalendarMessageMeta calendarMessageMeta) {
        this.calendarMessageMeta = calendarMessageMeta;
    }
}
