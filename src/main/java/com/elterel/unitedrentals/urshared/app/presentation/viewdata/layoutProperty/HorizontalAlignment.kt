/*
 * Serializable horizontal placement for view data, encoded by constant name.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty

import kotlinx.serialization.Serializable

@Serializable
enum class HorizontalAlignment {
    START, CENTER, END
}
