package app.model;

/**
 * The user's answer to a customer-satisfaction survey: the conversation, the stars given (1 to 5),
 * whether the issue was resolved, and a comment.
 */
public class CsatResponse {
    private String csatId;
    private String conversationId;
    private int stars;
    private boolean issueResolved;
    private String comment;

    public void setCsatId(String csatId) {
        this.csatId = csatId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setIssueResolved(boolean issueResolved) {
        this.issueResolved = issueResolved;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
