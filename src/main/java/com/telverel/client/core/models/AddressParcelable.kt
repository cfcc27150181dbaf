/*
 * Lets an Address travel between screens as a Parcelable. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and delegate to the static write and read, which must keep the same
 * field order: address, lng, vicinity, lat. The identity map lets an instance seen earlier in the
 * same parcel be written as just its key.
 */
package com.telverel.client.core.models

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Address$$Parcelable`(private val address: Address) : Parcelable, ParcelWrapper<Address> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(address, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): Address {
        return this.address
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`Address$$Parcelable`> = object : Parcelable.Creator<`Address$$Parcelable`> {

            override fun createFromParcel(parcel: Parcel): `Address$$Parcelable` {
                return `Address$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`Address$$Parcelable`?> {
                return arrayOfNulls(size)
            }

        }

        @JvmStatic
        fun write(address: Address, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // getKey gives -1 for an instance not yet written; a known one is written as its key
            // only, and the reader returns the shared instance.
            val key = identityCollection.getKey(address)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                val index = identityCollection.put(address)
                parcel.writeInt(index)
                parcel.writeString(address.address)
                parcel.writeDouble(address.lng)
                parcel.writeString(address.vicinity)
                parcel.writeDouble(address.lat)
            }

        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): Address {
            val key = parcel.readInt()
            if (identityCollection.containsKey(key)) {
                return if (identityCollection.isReserved(key)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."                    )
                } else {
                    identityCollection.get<Address>(key)
                }
            } else {
                // A slot is reserved before the fields are read, so meeting it again while the
                // object is still being built is reported as a loop above.
                val reserve = identityCollection.reserve()
                val address = Address()
                identityCollection.put(reserve, address)
                address.address = parcel.readString()
                address.lng = parcel.readDouble()
                address.vicinity = parcel.readString()
                address.lat = parcel.readDouble()
                // Stored under the writer's key so later references to that key in the same parcel
                // resolve to this object.
                identityCollection.put(key, address)
                return address
            }

        }

    }
}
