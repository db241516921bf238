/*
 * Bundles slider list items with a target position (default -1) and a smooth-scroll flag.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import com.elterel.unitedrentals.core.base.ListItem

data class ReloadSliderData(
        val list: List<ListItem>,
        val position: Int = -1,
        val smoothScroll: Boolean = true)
