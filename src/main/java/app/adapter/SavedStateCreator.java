/*
 * Parcelable creator for calendar day-header items. createFromParcel builds an item through its
 * Parcel constructor, and newArray allocates a typed array of the requested size, as Android
 * unparceling requires.
 */
package app.adapter;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<CalendarMessage.DayHeaderItem> {

    @Override
    public CalendarMessage.DayHeaderItem createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public CalendarMessage.DayHeaderItem[] newArray(int size) {
        return createArray(size);
    }

    public CalendarMessage.DayHeaderItem readFrom(Parcel in) {
        return new CalendarMessage.DayHeaderItem(in);
    }

    public CalendarMessage.DayHeaderItem[] createArray(int size) {
        return new CalendarMessage.DayHeaderItem[size];
    }
}
