package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A vote on an FAQ article: up or down, from a message of a conversation (the bot's answer) or
 * from the article itself.
 */
public class FaqVoteRequest implements BaseRequest {
    public enum ReactionType {
        THUMBS_UP("up"), THUMBS_DOWN("down");

        private final String value;

        ReactionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String categoryId;
    private final String faqId;
    private final String messageId;
    private final ReactionType vote;
    private final String messageUserId;
    private final String locale;
    private final String lastUpdatedAt;

    public FaqVoteRequest(String categoryId, String faqId, String messageId, ReactionType vote, String messageUserId) {
        this.categoryId = categoryId;
        this.faqId = faqId;
        this.messageId = messageId;
        this.vote = vote;
        this.messageUserId = messageUserId;
        this.locale = Locale.getDefault().toLanguageTag();
        this.lastUpdatedAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getFaqId() {
        return faqId;
    }

    public ReactionType getVote() {
        return vote;
    }

    public String getLocale() {
        return locale;
    }

    public String getLastUpdatedAt() {
        return lastUpdatedAt;
    }
}
