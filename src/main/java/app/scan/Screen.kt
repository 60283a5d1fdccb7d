/*
 * Makes a numbered screen record with mutable state Parcelable, writing its three fields in order
 * and rebuilding them through CREATOR.
 */
package app.scan

import android.os.Parcel
import android.os.Parcelable

import com.quanenix.product.sdk.feature.selfie.model.ScanType

data class Screen(
    val index: Int,
    var state: ScreenState = ScreenState.INCOMPLETE,
    val scanType: ScanType
) : Parcelable {

    /**
     * Enums are written as their names, and createFromParcel must read them back in this same
     * index, state, scanType order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeString(state.name)
        dest.writeString(scanType.name)
    }

    override fun describeContents() = 0

    class ScreenInfoCreator : Parcelable.Creator<Screen> {
        /**
         * valueOf throws on an unknown name, and !! throws if a string read back is null.
         */
        override fun createFromParcel(parcel: Parcel): Screen {
            return Screen(
                parcel.readInt(),
                ScreenState.valueOf(parcel.readString()!!),
                ScanType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Screen?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Screen> = ScreenInfoCreator()
    }
}
