package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * A request of the chat service (ReadyRequest); ServiceRegistry names its handler.
 */
public class ReadyRequest implements BaseRequest {
}
