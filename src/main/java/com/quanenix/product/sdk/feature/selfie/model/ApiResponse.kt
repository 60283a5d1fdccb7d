/*
 * Holds the outcome of one API call, its service status and its HTTP status, and makes it
 * Parcelable so it can be passed between Android components.
 */
package com.quanenix.product.sdk.feature.selfie.model

import android.os.Parcel
import android.os.Parcelable

import com.quanenix.product.sdk.common.config.model.ApiType

data class ApiResponse(
    val apiType: ApiType,
    val statusCode: Int,
    val statusMsg: String,
    val httpCode: Int,
    val httpMsg: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ApiResponse> {
        override fun createFromParcel(parcel: Parcel): ApiResponse {
            // Reads fields in the exact order writeToParcel writes them; reordering either side
            // misreads every later field.
            return ApiResponse(
                apiType = ApiType.valueOf(parcel.readString()!!),
                statusCode = parcel.readInt(),
                statusMsg = parcel.readString()!!,
                httpCode = parcel.readInt(),
                httpMsg = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ApiResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored by name, so reading throws if that ApiType constant no longer exists.
        dest.writeString(apiType.name)
        dest.writeInt(statusCode)
        dest.writeString(statusMsg)
        dest.writeInt(httpCode)
        dest.writeString(httpMsg)
    }
}
