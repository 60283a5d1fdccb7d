package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * A result that says only that the server took the request.
 */
public class ApiSuccess extends BooleanResponse {
    public ApiSuccess(boolean success) {
        super(success);
    }
}
