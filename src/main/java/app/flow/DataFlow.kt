/*
 * Carries an ordered list of Screen objects through an Android Parcel by writing the list size and
 * then each screen's own data, and reading them back in that order with Screen.CREATOR.
 */
package app.flow

import android.os.Parcel
import android.os.Parcelable

import app.scan.Screen

data class DataFlow(val screenSequence: ArrayList<Screen>) : Parcelable {

    /**
     * Reads the size first, then exactly that many screens, so the list comes back in the order
     * writeToParcel used.
     */
    private constructor(p: Parcel) : this(
        p.run {
            val size = readInt()
            ArrayList<Screen>(size).apply {
                repeat(size) {
                    this.add(Screen.CREATOR.createFromParcel(p))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(this@DataFlow.screenSequence.size)
        this@DataFlow.screenSequence.forEach {
            // Each entry is written without a class tag, so reading must use Screen.CREATOR in
            // this same order.
            it.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "DataFlow(screenSequence=$screenSequence)"
    }

    /**
     * The framework uses this creator when it rebuilds a DataFlow from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<DataFlow> {
        override fun createFromParcel(parcel: Parcel): DataFlow {
            return DataFlow(parcel)
        }

        override fun newArray(size: Int): Array<DataFlow?> {
            return arrayOfNulls(size)
        }
    }
}
