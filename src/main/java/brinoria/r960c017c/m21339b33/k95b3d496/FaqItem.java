package brinoria.r960c017c.m21339b33.k95b3d496;

import java.util.List;

import analytics.events2.EventSink;

/**
 * How the FAQ screens are to be shown: the tags they are filtered by and the title of that view.
 */
public class FaqItem implements EventSink {
    private List<String> tags;
    private String filteredViewTitle;
    private boolean showContactUsOnFaqNotHelpful = true;

    public FaqItem filterByTags(List<String> tags, String filteredViewTitle) {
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

    public FaqItem showContactUsOnFaqNotHelpful(boolean show) {
        this.showContactUsOnFaqNotHelpful = show;
        return this;
    }

    /**
     * Whether a "not helpful" vote on an article offers to contact the support team.
     */
    public boolean shouldShowContactUsOnFaqNotHelpful() {
        return showContactUsOnFaqNotHelpful;
    }
}
