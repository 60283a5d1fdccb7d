package brinoria.r960c017c.m21339b33.k95b3d496.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

/**
 * A server result that travels in broadcasts: its status is parcelled first, before the fields of
 * the subclass.
 */
public abstract class BaseModel implements Parcelable, ApiResult {
    private ResultStatus status = ResultStatus.SUCCESS;

    public BaseModel() {
    }

    protected BaseModel(Parcel in) {
        int ordinal = in.readInt();
        status = ordinal < 0 ? null : ResultStatus.values()[ordinal];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status == null ? -1 : status.ordinal());
    }

    public ResultStatus getStatus() {
        return status;
    }

    public void setStatus(ResultStatus status) {
        this.status = status;
    }

    @Override
    public boolean isSuccess() {
        return status == ResultStatus.SUCCESS;
    }
}
