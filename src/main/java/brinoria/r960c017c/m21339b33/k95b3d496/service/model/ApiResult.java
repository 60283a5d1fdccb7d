package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * What a chat request hands back to its callback.
 */
public interface ApiResult {
    boolean isSuccess();
}
