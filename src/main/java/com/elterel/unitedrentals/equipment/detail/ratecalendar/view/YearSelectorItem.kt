/*
 * Renders the year at a list index through YearItem, marked selected when it equals selectedYear.
 * Every year is clickable, because no range check is made.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class YearSelectorItem(
    private val items: List<Int>,
    private val selectedYear: Int,
    private val onYearSelected: Function1<Int, Unit>,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val year: Int = items.get(index)
        val isSelected: Boolean = year == selectedYear
        // Reused until onYearSelected or the year changes.
        val onClick: () -> Unit = remember(onYearSelected, year) {
            YearSelectClick(onYearSelected = onYearSelected, year = year)
        }
        YearItem(year, isSelected, onClick)
    }
}
