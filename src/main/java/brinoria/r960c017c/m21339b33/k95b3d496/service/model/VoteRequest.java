package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * The user's vote on an FAQ article: whether it helped.
 */
public class VoteRequest implements BaseRequest {
    public enum Vote {
        Upvote, Downvote
    }

    private final String categoryId;
    private final String articleId;
    private final Vote vote;

    public VoteRequest(String categoryId, String articleId, Vote vote) {
        this.categoryId = categoryId;
        this.articleId = articleId;
        this.vote = vote;
    }
}
