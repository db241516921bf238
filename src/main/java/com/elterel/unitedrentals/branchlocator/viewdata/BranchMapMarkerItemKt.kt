/*
 * Builds marker items from branch entities and fills in their distance from the device.
 * toBranchMapMarker maps a Branch and substitutes fallbacks for a missing address, location or
 * hours. addDistance then sets the item's distance states in place and returns the same instance,
 * so it can be chained after conversion.
 */
@file:JvmName("BranchMapMarkerItemKt")

package com.elterel.unitedrentals.branchlocator.viewdata

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.elterel.unitedrentals.branchlocator.providers.DistanceProvider
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Subdivision
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.Country

fun Branch.toBranchMapMarker(defaultOpeningHours: String): BranchMapMarkerItem {
    // With a recognised country, the state lookup is narrowed to it. Otherwise the state is
    // searched by name or code alone. A null state is passed as an empty string.
    val country = address?.country?.let { Country.fromCode(it) }
    val subdivision: Subdivision? = if (country != null) {
        SubdivisionUtils.findByNameOrCode(address?.state ?: "", country = country)
    } else {
        SubdivisionUtils.findByNameOrCode(address?.state ?: "")
    }
    return BranchMapMarkerItem(
        position = LatLng(location?.latitude ?: 0.0, location?.longitude ?: 0.0),
        businessType = businessType,
        address = address?.address1 ?: "",
        cityState = "${address?.city}, ${address?.state} ${address?.zip}",
        subdivision = subdivision,
        branchId = id.value,
        phone = phoneNumber,
        weekdayOpeningHours = openingHours?.weekday.formatOpeningHours(defaultOpeningHours),
        saturdayOpeningHours = openingHours?.saturday.formatOpeningHours(defaultOpeningHours),
        sundayOpeningHours = openingHours?.sunday.formatOpeningHours(defaultOpeningHours),
        countryCode = countryCode,
    )
}

fun BranchMapMarkerItem.addDistance(
    currentLocation: Location?,
    distanceProvider: DistanceProvider
): BranchMapMarkerItem {
    // Without a current location, no state changes and the item is returned untouched.
    currentLocation?.apply {
        val latLng = LatLng(latitude, longitude)
        val distanceInMeters = distanceProvider.calculateDistanceInMeters(latLng, getPosition())
        distanceInMeters.let {
            this@addDistance.distanceInMeters.value = it
            this@addDistance.distance.value =
                distanceProvider.getDistanceFormatted(it)
        }
    }

    return this
}

/**
 * Both null and empty hours fall back to the default, so an empty weekday value shows
 * defaultHours.
 */
private fun String?.formatOpeningHours(defaultHours: String): String {
    return if (this.isNullOrEmpty()) {
        defaultHours
    } else {
        this
    }
}
