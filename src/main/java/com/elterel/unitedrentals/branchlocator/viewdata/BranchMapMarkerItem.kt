/*
 * Holds one branch's display data as a map-cluster item. Position, title and snippet feed the
 * clustering library. The three mutable Compose states let the UI change selection and show
 * distance on the same instance after it is built.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Subdivision
import com.elterel.unitedrentals.util.formatPhoneNumber

data class BranchMapMarkerItem(
    private val position: LatLng,
    val businessType: String,
    val address: String,
    val cityState: String,
    val subdivision: Subdivision?,
    val branchId: String,
    val phone: String,
    val weekdayOpeningHours: String,
    val saturdayOpeningHours: String,
    val sundayOpeningHours: String,
    val countryCode: String,
    val isSelected: MutableState<Boolean> = mutableStateOf(false),
    val distance: MutableState<String?> = mutableStateOf(null),
    val distanceInMeters: MutableState<Double?> = mutableStateOf(null)
) : ClusterItem {
    override fun getPosition(): LatLng {
        return position
    }

    override fun getTitle(): String {
        return businessType
    }

    override fun getSnippet(): String {
        return address
    }

    /**
     * Every marker reports the same z-index, so this value never draws one marker above another.
     */
    override fun getZIndex(): Float? = 0.0f

    /**
     * Recomputed from phone and countryCode on each read rather than stored, so it always matches
     * the current fields.
     */
    val formattedPhone: String
        get() = phone.formatPhoneNumber(countryCode)
}
