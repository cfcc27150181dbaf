package com.telverel.client.core.models

import org.parceler.Parcel

/**
 * Address of a place, with its text description and coordinates.
 * It is passed between screens as a parcelable.
 */
@Parcel(Parcel.Serialization.BEAN)
class Address(
    var address: String? = null,
    var vicinity: String? = null,
    var lat: Double = 0.0,
    var lng: Double = 0.0
)
