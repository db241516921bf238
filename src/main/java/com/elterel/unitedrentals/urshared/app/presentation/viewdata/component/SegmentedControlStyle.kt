/*
 * Serializable choice between showing segments as a tab row or as segmented buttons.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.Serializable

@Serializable
enum class SegmentedControlStyle {
    TAB_ROW,
    SEGMENTED_BUTTONS
}
