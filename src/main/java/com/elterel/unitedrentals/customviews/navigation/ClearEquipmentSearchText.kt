package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.runtime.MutableState

/**
 * Clears the equipment search text.
 */
internal fun clearEquipmentSearchText(equipmentSearchText: MutableState<String>) {
    // Cleared to an empty string because the state holds a non-null String.
    equipmentSearchText.value = ""
}
