/*
 * Supplies the CREATOR for TransactionTagListItemProperty: createFromParcel builds one item
 * through the protected Parcel constructor, and newArray returns an array of the requested size
 * with every slot null.
 */
package com.talrolio.mobile.card.transationtags.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class TransactionTagListItemPropertyCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TransactionTagListItemProperty createItem(Parcel in) {
        return new TransactionTagListItemProperty(in);
    }

    public TransactionTagListItemProperty[] createArray(int size) {
        return new TransactionTagListItemProperty[size];
    }
}
