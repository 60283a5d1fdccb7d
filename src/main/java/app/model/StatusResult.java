/*
 * BaseModel that carries one int status code through a Parcel, with the code following the
 * BaseModel data.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import brinoria.r960c017c.m21339b33.k95b3d496.model.BaseModel;

public class StatusResult extends BaseModel {

    int statusCode;

    /**
     * This constructor sets only the code, and BaseModel's state comes from its implicit
     * no-argument constructor.
     */
    public StatusResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * super(in) has to run before readInt so the code is read after the BaseModel data, in the
     * order writeToParcel wrote it.
     */
    public StatusResult(Parcel in) {
        super(in);
        statusCode = in.readInt();
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads the BaseModel data and the status code.
     */
    public static final Parcelable.Creator<StatusResult> CREATOR = new Parcelable.Creator<StatusResult>() {
        @Override
        public StatusResult createFromParcel(Parcel source) {
            return new StatusResult(source);
        }

        @Override
        public StatusResult[] newArray(int size) {
            return new StatusResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(statusCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
