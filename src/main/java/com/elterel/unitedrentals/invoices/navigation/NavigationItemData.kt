/*
 * Holds the display state of one navigation entry: title, icon, selection, tab and visibility.
 */
package com.elterel.unitedrentals.invoices.navigation

import com.elterel.unitedrentals.main.MainTab

data class NavigationItemData(
    val title: String,
    val icon: Int,
    val isSelected: Boolean,
    val tab: MainTab,
    val isVisible: Boolean
)
