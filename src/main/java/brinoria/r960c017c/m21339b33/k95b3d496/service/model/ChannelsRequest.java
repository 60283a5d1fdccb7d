package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Asks to refresh the channel list; the priority decides how old the last fetch must be.
 */
public class ChannelsRequest implements BaseRequest {
    public enum FetchPriority {
        IMMEDIATE, NORMAL, LAID_BACK
    }

    private FetchPriority priority = FetchPriority.NORMAL;

    public FetchPriority getFetchPriority() {
        return priority;
    }

    public void setPriority(FetchPriority priority) {
        this.priority = priority;
    }
}
