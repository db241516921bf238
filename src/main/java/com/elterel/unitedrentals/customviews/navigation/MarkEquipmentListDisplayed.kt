/*
 * Sets the passed Compose state flag to true; repeated calls keep it true.
 */
package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.runtime.MutableState

fun markEquipmentListDisplayed(wasAlreadyDisplayed: MutableState<Boolean>) {
    wasAlreadyDisplayed.value = true
}
