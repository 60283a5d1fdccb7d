/*
 * Wraps the "tags" array of a tag-list response so it can be passed in a Parcel. The only
 * constructor reads from a Parcel, and each tag goes through TransactionTagModel's own parcel
 * code.
 */
package com.talrolio.mobile.card.transationtags.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionTagsListModel implements Parcelable {

    @SerializedName("tags")
    private ArrayList<TransactionTagModel> tags;

    public TransactionTagsListModel(Parcel in) {
        // readTypedList fills this new list with TransactionTagModel.CREATOR, mirroring
        // writeTypedList in writeToParcel.
        tags = new ArrayList<TransactionTagModel>();
        in.readTypedList(tags, TransactionTagModel.CREATOR);

    }

    public ArrayList<TransactionTagModel> getTags(){
        return tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tags);
    }

    public static final Creator<TransactionTagsListModel> CREATOR = new Creator<TransactionTagsListModel>() {
        @Override
        public TransactionTagsListModel createFromParcel(Parcel in) {
            return new TransactionTagsListModel(in);
        }

        @Override
        public TransactionTagsListModel[] newArray(int size) {
            return new TransactionTagsListModel[size];
        }
    };


}
