/*
 * Holds the three device identifiers from the SDK and can travel through a Parcel or through Java
 * serialization; OaidManager stores it in the key-value cache.
 */
package com.ixbevia.lib.ids

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class IdsBean(
    val oaid: String? = null,
    private val aaid: String? = null,
    private val vaid: String? = null
) : Parcelable, Serializable {

    /**
     * The write order oaid, aaid, vaid must match the reads in createFromParcel, which pass the
     * values by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(oaid)
        out.writeString(aaid)
        out.writeString(vaid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IdsBean> {
        override fun createFromParcel(parcel: Parcel): IdsBean {
            return IdsBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<IdsBean?> {
            return arrayOfNulls(size)
        }
    }

}
