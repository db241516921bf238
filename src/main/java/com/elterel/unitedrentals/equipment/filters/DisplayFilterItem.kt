/*
 * Base for selectable filter rows that hold selection and counts; subclasses define their selected
 * values, search matching and copying.
 */
package com.elterel.unitedrentals.equipment.filters

import com.elterel.unitedrentals.core.base.ListItem

abstract class DisplayFilterItem(var isSelected: Boolean, var displayedCount : String, var count: Int) : ListItem{

    abstract fun getSelectedItem() : List<String>

    abstract fun containsPhrase(searchText: String): Boolean

    abstract fun clone(): DisplayFilterItem

}
