/*
 * Serializable ways to place column children vertically, either anchored or evenly spaced.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty

import kotlinx.serialization.Serializable

@Serializable
enum class VerticalArrangement {
    TOP, CENTER, BOTTOM, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY
}
