package com.elterel.unitedrentals.equipment.filters

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.UrText

/**
 * A plain filter value with a name, as the filter-screen previews list it.
 */
class ListFilterItem(
    val name: String,
    isSelected: Boolean = false,
    displayedCount: String = "",
    count: Int = 0
) : DisplayFilterItem(isSelected, displayedCount, count) {

    override fun getSelectedItem(): List<String> = listOf(name)

    override fun containsPhrase(searchText: String): Boolean = name.contains(searchText.trim(), ignoreCase = true)

    override fun clone(): DisplayFilterItem = ListFilterItem(name, isSelected, displayedCount, count)
}

/**
 * One selectable filter row showing the item's count text.
 */
@Composable
fun <T : DisplayFilterItem> FilterItemComposable(currentItem: T, padding: PaddingValues, onClick: (T) -> Unit) {
    Row(modifier = Modifier.getFilterItemModifier(currentItem, currentItem.displayedCount, padding, onClick)) {
        UrText(text = currentItem.displayedCount)
    }
}
