/*
 * Rebuilds a StreetViewPanoramaOptions from a safe-parcel encoded Parcel, and allocates typed
 * arrays for it. createFromParcel reads the object header to learn where the object ends. It then
 * walks the field headers up to that position, storing each recognised field id into a local that
 * starts as null or zero. Finally it passes all ten values to the options constructor in one fixed
 * order.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewSource;

public final class zzaq implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    StreetViewPanoramaCamera c = null;
    String s = null;
    LatLng l = null;
    Integer i = null;
    StreetViewSource source = null;
    byte b1 = 0;
    byte b2 = 0;
    byte b3 = 0;
    byte b4 = 0;
    byte b5 = 0;
    // Fields may arrive in any order and in any subset, so an absent object field stays null and
    // an absent byte stays 0.
    while (true && parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        default:
          // Ids this reader does not handle are skipped by their encoded size, so a parcel with
          // extra fields still parses.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
        case 2:
          c = SafeParcelReader.createParcelable(parcel, header, StreetViewPanoramaCamera.CREATOR);
          break;
        case 3:
          s = SafeParcelReader.createString(parcel, header);
          break;
        case 4:
          l = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
          break;
        case 5:
          i = SafeParcelReader.readIntegerObject(parcel, header);
          break;
        case 6:
          b1 = SafeParcelReader.readByte(parcel, header);
          break;
        case 7:
          b2 = SafeParcelReader.readByte(parcel, header);
          break;
        case 8:
          b3 = SafeParcelReader.readByte(parcel, header);
          break;
        case 9:
          b4 = SafeParcelReader.readByte(parcel, header);
          break;
        case 10:
          b5 = SafeParcelReader.readByte(parcel, header);
          break;
        case 11:
          source = SafeParcelReader.createParcelable(parcel, header, StreetViewSource.CREATOR);
          break;
      }
    }
    // Fails when the read position does not sit exactly at the end recorded from the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new StreetViewPanoramaOptions(c, s, l, i, b1, b2, b3, b4, b5, source);
  }

  @Override
  public final Object[] newArray(int i) {
    return new StreetViewPanoramaOptions[i];
  }
}
