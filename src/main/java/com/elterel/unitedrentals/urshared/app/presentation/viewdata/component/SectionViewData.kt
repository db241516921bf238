/*
 * Serializable pairing of one header element with a list of item elements. Because shimmer is
 * transient, it is left out of serialized output and comes back as false on decode.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@SerialName("SectionViewData")
@Serializable
data class SectionViewData(
    override val weight: Float? = null,
    override val id: String,
    // Header element
    val header : SharedViewData,
    // Content elements of each section item
    val items: List<SharedViewData>,
    val itemSpacing: Int = 0,
    @Transient
    override val shimmer: Boolean = false
) : SharedViewData()
