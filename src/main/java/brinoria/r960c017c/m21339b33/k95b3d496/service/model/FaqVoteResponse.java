package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import android.os.Parcel;
import brinoria.r960c017c.m21339b33.k95b3d496.model.BaseModel;

/**
 * The outcome of an FAQ vote.
 */
public class FaqVoteResponse extends BaseModel {
    public FaqVoteResponse() {
    }

    protected FaqVoteResponse(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FaqVoteResponse> CREATOR = new Creator<FaqVoteResponse>() {
        @Override
        public FaqVoteResponse createFromParcel(Parcel source) {
            return new FaqVoteResponse(source);
        }

        @Override
        public FaqVoteResponse[] newArray(int size) {
            return new FaqVoteResponse[size];
        }
    };

}
