package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * A result that only says whether the request succeeded.
 */
public class BooleanResponse implements ApiResult {
    private boolean success;

    public BooleanResponse() {
    }

    public BooleanResponse(boolean success) {
        this.success = success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }
}
