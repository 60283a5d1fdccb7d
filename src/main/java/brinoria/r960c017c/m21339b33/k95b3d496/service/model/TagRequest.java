package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Asks to refresh the tags of the FAQ articles or of the channels.
 */
public class TagRequest implements BaseRequest {
    public enum TagAction {
        FAQ, CHANNEL
    }

    private TagAction tagAction;

    public void setTagAction(TagAction tagAction) {
        this.tagAction = tagAction;
    }
}
