/*
 * Artist name and image URL made Parcelable for the "artist" intent extra; both are written and
 * read in the same order, and a null string read back throws.
 */
package com.tormerio.seventeenfakevideocall.model

import android.os.Parcel
import android.os.Parcelable

data class ArtistApi(val name: String, val imageUrl: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<ArtistApi> {
        override fun createFromParcel(source: Parcel) = ArtistApi(source.readString()!!, source.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ArtistApi>(size)
    }
}
