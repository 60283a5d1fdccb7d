package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * A request to the chat service; ServiceRegistry picks its handler by the request's class.
 */
public interface BaseRequest {
}
