package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * The user's answer to a feedback question of the conversation (a rating or a picked opinion).
 */
public class FeedbackRequest implements BaseRequest {
    private final long conversationId;
    private final String response;
    private final boolean submitted;

    public FeedbackRequest(long conversationId, String response, boolean submitted) {
        this.conversationId = conversationId;
        this.response = response;
        this.submitted = submitted;
    }
}
