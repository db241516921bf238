/*
 * Switches the main activity to the rent marketplace tab.
 */
package com.elterel.unitedrentals.equipment.list.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab

/**
 * Handler that selects the rent marketplace tab.
 */
class TabSelectHandler(
    private val mainActivity: MainActivity
) {
    /**
     * The Unit argument is ignored, and the selected tab is always RENT_MARKETPLACE.
     */
    suspend operator fun invoke(args: Unit) =
        mainActivity.onTabSelected(MainTab.RENT_MARKETPLACE)
}
