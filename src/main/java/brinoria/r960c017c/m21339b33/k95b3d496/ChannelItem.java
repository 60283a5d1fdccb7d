package brinoria.r960c017c.m21339b33.k95b3d496;

import java.util.List;

import analytics.events2.EventSink;

/**
 * How the conversation list is to be shown: the tags of the channels it lists and the title of
 * that view.
 */
public class ChannelItem implements EventSink {
    private List<String> tags;
    private String filteredViewTitle;

    public ChannelItem filterByTags(List<String> tags, String filteredViewTitle) {
        this.tags = tags;
        this.filteredViewTitle = filteredViewTitle;
        return this;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getFilteredViewTitle() {
        return filteredViewTitle;
    }
}
