/*
 * Holds four display flags for one list item and lets them travel through a Parcel. writeToParcel
 * and the Parcel constructor must handle the bytes in the same order. The CREATOR field hands
 * rebuilding to TransactionTagListItemPropertyCreator, which calls the protected constructor.
 */
package com.talrolio.mobile.card.transationtags.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is used to maintain the properties of the elements in a list 
 * */
public class TransactionTagListItemProperty implements Parcelable {

	private boolean enabled = true;
	private boolean selected = false;
	/**
	 * expanded and dismissed have no accessors; they only round-trip through the Parcel.
	 */
	private boolean expanded = false;
	private boolean dismissed = false;
	
	public TransactionTagListItemProperty() {
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean getSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each flag becomes one byte, 1 for true and 0 for false, in the order enabled, selected,
		// expanded, dismissed.
		out.writeByte((byte) (enabled? 1:0));
		out.writeByte((byte) (selected? 1:0));
		out.writeByte((byte) (expanded? 1:0));
		out.writeByte((byte) (dismissed? 1:0));
	}
	
    /** Static field used to regenerate object, individually or as arrays */
    public static final Parcelable.Creator<TransactionTagListItemProperty> CREATOR = new TransactionTagListItemPropertyCreator();
    
    protected TransactionTagListItemProperty(Parcel in) {
    	// Any nonzero byte reads as true, and the reads must follow the write order above or the
    	// flags get swapped.
    	enabled = in.readByte() != 0;
    	selected = in.readByte() != 0;
    	expanded = in.readByte() != 0;
    	dismissed = in.readByte() != 0;
    }
}
