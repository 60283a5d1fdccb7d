package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Asks how many conversations the topic of the given name and reference holds.
 */
public class CountTopicRequest implements BaseRequest {
    private String topicName;
    private String referenceId;

    public CountTopicRequest() {
    }

    public CountTopicRequest(String topicName, String referenceId) {
        this.topicName = topicName;
        this.referenceId = referenceId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getReferenceId() {
        return referenceId;
    }

}
