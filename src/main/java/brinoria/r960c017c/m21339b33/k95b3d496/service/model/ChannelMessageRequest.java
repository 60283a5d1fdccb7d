package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * The MessageRequest that ServiceRegistry hands to its handler under this name.
 */
public class ChannelMessageRequest extends MessageRequest {
}
