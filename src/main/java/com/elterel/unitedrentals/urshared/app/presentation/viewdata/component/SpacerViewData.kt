/*
 * Spacer view data with optional width and height, and a weight that defaults to 1f.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Shimmer is transient, so it is never encoded and decodes as false.
 */
@Serializable
@SerialName("SpacerViewData")
data class SpacerViewData(
    override val id: String,
    override val weight: Float? = 1f,
    val width: Int? = null,
    val height: Int? = null,
    @Transient override val shimmer: Boolean = false
) : SharedViewData()
