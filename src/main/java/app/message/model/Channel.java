package app.message.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation channel (a topic the user can write to): its name and description, the tags it
 * carries, its place in the list and its latest message.
 */
public class Channel {
    private long id;
    private String referenceId;
    private String channelAlias;
    private String name;
    private String description;
    private String iconUrl;
    private int position;
    private int rank;
    private boolean isDefault;
    private String serviceAccountId;
    private String flowMessagesJson;
    private Integer flowBusinessHourType;
    private List<String> tags = new ArrayList<>();
    private Message2 latestMessage;
    private Message2 welcomeMessage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getChannelAlias() {
        return channelAlias;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getServiceAccountId() {
        return serviceAccountId;
    }

    public String getFlowMessagesJson() {
        return flowMessagesJson;
    }

    public Integer getFlowBusinessHourType() {
        return flowBusinessHourType;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * The latest message, or the channel's welcome message while nobody has written.
     */
    public Message2 getLatestOrWelcomeMessage() {
        return latestMessage != null ? latestMessage : welcomeMessage;
    }
}
