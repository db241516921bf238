/*
 * Serializable ways to place row children horizontally, either anchored or evenly spaced.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty

import kotlinx.serialization.Serializable

@Serializable
enum class HorizontalArrangement {
    START, CENTER, END, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY
}
