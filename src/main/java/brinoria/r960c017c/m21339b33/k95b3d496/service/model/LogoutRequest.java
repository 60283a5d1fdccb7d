package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * A request of the chat service (LogoutRequest); ServiceRegistry names its handler.
 */
public class LogoutRequest implements BaseRequest {
}
