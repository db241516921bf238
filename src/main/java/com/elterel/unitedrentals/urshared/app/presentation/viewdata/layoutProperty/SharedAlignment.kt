/*
 * Serializable two-axis alignment that pairs a vertical band with a horizontal position, nine
 * constants in all.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty

import kotlinx.serialization.Serializable

@Serializable
enum class SharedAlignment {
    TOP_START, TOP_CENTER, TOP_END, CENTER_START, CENTER, CENTER_END, BOTTOM_START, BOTTOM_CENTER, BOTTOM_END
}
