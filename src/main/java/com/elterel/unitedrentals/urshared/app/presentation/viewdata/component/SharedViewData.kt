/*
 * Serializable base for component view data such as SegmentedControlViewData, which overrides id,
 * weight and the transient shimmer flag.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
abstract class SharedViewData {
    abstract val id: String

    abstract val weight: Float?

    @Transient open val shimmer: Boolean = false
}
