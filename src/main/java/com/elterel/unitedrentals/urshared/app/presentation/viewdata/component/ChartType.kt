/*
 * Serializable enum of four chart kinds, encoded by constant name.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.Serializable

@Serializable
enum class ChartType {
    CIRCLE,
    LINE,
    BAR,
    STACKED_BAR
}
