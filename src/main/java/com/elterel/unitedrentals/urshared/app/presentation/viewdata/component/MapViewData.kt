/*
 * Holds serializable settings for a map component, such as locations, pins, map type, size,
 * corners and elevation, defaulting to a hybrid map, 9:16 aspect ratio and 0.0055 zoom. Shimmer is
 * transient, so it is never encoded and always decodes as false.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.MapType
import com.elterel.unitedrentals.urshared.transactions.viewdata.MapViewDataLocationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * When encoded polymorphically as SharedViewData, the type discriminator is the fixed name
 * MapViewData, so renaming or moving the class keeps payloads compatible.
 */
@Serializable
@SerialName("MapViewData")
data class MapViewData(
    override val id: String,
    override val weight: Float? = null,
    val locations: List<MapViewDataLocationInfo>? = null,
    val mapType: MapType = MapType.HYBRID,
    val pins: List<MapPinViewData> = emptyList(),
    val aspectRatio: Double = 9.0 / 16.0,
    val zoomLevel: Double = 0.0055,
    val height: Int? = null,
    val url: String? = null,
    val roundedCorners: RoundedCorners? = null,
    val elevation: SharedElevation? = null,
    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData()
