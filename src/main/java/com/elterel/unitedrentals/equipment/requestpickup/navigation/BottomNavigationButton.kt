/*
 * Holds Compose MutableState values for a button's label and enabled flag, so the UI can observe
 * changes to them.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.compose.runtime.MutableState

data class BottomNavigationButton(
    val text: MutableState<String>,
    val isEnabled: MutableState<Boolean>
)
