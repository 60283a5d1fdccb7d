/*
 * Parcelable creator for calendar time-slot items. createFromParcel builds an item through its
 * Parcel constructor, and newArray allocates a typed array of the requested size, as Android
 * unparceling requires.
 */
package app.adapter;

import android.os.Parcel;
import android.os.Parcelable;

class ResultParcelCreator implements Parcelable.Creator<CalendarMessage.TimeSlotItem> {

    @Override
    public CalendarMessage.TimeSlotItem createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public CalendarMessage.TimeSlotItem[] newArray(int size) {
        return createArray(size);
    }

    public CalendarMessage.TimeSlotItem[] createArray(int size) {
        return new CalendarMessage.TimeSlotItem[size];
    }

    public CalendarMessage.TimeSlotItem readFrom(Parcel in) {
        return new CalendarMessage.TimeSlotItem(in);
    }
}
