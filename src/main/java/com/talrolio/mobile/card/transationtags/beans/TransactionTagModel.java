/*
 * Holds one transaction tag as Gson reads it from JSON: its name, id and transaction count. It
 * also holds a list-item property that the JSON does not fill. The class can be sent in a Parcel
 * and sorts alphabetically by name, ignoring case. equals counts two tags as the same when their
 * names match ignoring case or their ids are equal.
 */
package com.talrolio.mobile.card.transationtags.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrolio.mobile.card.transationtags.utils.TransactionTagListItemProperty;
import com.google.gson.annotations.SerializedName;

public class TransactionTagModel implements Parcelable, Comparable{

    @SerializedName("tagName")
    private String tagName;

    @SerializedName("tagId")
    private long tagId;

    @SerializedName("transactionCount")
    private long transactionCount;

    private TransactionTagListItemProperty listItemProperty;

    // Sorts by tag name, ignoring case
    @Override
    public int compareTo(Object another) {
        // Only TransactionTagModel arguments are accepted; any other type throws
        // ClassCastException during the cast.
        return compareByName((TransactionTagModel) another);
    }

    /**
     * Gson calls a no-argument constructor when one exists, so parsed tags start with a fresh
     * list-item property.
     */
    public TransactionTagModel(){
        listItemProperty = new TransactionTagListItemProperty();
    }

    public TransactionTagModel(final String name, final long id, final long count){
        // Unlike the no-argument constructor, this one leaves listItemProperty null, so
        // getListItemProperty returns null until setListItemProperty is called.
        tagName = name;
        tagId = id;
        transactionCount = count;

    }

    protected TransactionTagModel(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Changing one side
        // without the other shifts every later value.
        tagName = in.readString();
        tagId = in.readLong();
        transactionCount = in.readLong();
        // readValue needs a class loader that can find TransactionTagListItemProperty. A null
        // property written by writeValue comes back as null.
        listItemProperty = (TransactionTagListItemProperty) in.readValue(TransactionTagListItemProperty.class
                .getClassLoader());
    }

    public String getTagName(){
        return tagName;
    }

    public void setTagName(final String name) {
        tagName = name;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(final long id) {
        tagId = id;
    }

    public long getTransactionCount() {
        return transactionCount;
    }

    public void setTransactionCount(final long count) {
        transactionCount = count;
    }

    public TransactionTagListItemProperty getListItemProperty() {
        return listItemProperty;
    }

    public void setListItemProperty(TransactionTagListItemProperty listItemProperty) {
        this.listItemProperty = listItemProperty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeLong(tagId);
        dest.writeLong(transactionCount);
        dest.writeValue(listItemProperty);
    }

    public static final Creator<TransactionTagModel> CREATOR = new Creator<TransactionTagModel>() {
        @Override
        public TransactionTagModel createFromParcel(Parcel in) {
            return new TransactionTagModel(in);
        }

        @Override
        public TransactionTagModel[] newArray(int size) {
            return new TransactionTagModel[size];
        }
    };

    public int compareByName(TransactionTagModel rhs) {
        // Throws NullPointerException when either tag's name is null.
        return this.tagName.compareToIgnoreCase(rhs.tagName);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TransactionTagModel that = (TransactionTagModel) o;

        // Two tags whose names are both null are equal, whatever their ids.
        if ( null == this.tagName && null == that.tagName ) {
            return true;
        }

       // Tags match on a case-insensitive name or on an equal id.
       return (null != this.tagName && this.tagName.equalsIgnoreCase(that.tagName)) ||  this.tagId == that.tagId;
    }

    @Override
    public int hashCode() {
        // equals matches on name or on id, so the hash can depend on neither; every tag gives 159.
        int result = 0;
        int prime = 53;

        result = prime * 3 + result;

        return result;
    }
}
