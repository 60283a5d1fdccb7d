package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * A request of the chat service (TopicRequest); ServiceRegistry names its handler.
 */
public class TopicRequest implements BaseRequest {
}
