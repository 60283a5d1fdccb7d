package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import brinoria.r960c017c.m21339b33.k95b3d496.OperationStatus;

/**
 * How many conversations a topic holds.
 */
public class TopicCountResponse implements ApiResult {
    private Integer count;
    private OperationStatus status;
    private boolean success;

    public TopicCountResponse() {
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
