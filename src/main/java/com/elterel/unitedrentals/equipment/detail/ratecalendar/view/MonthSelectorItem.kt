/*
 * Renders the month at a list index through MonthItem. It is marked selected when it matches
 * selectedMonth, and enabled when that month in selectedYear falls within the min and max bounds.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.threeten.bp.Month
import org.threeten.bp.YearMonth

class MonthSelectorItem(
    private val items: List<Month>,
    private val selectedYear: Int,
    private val minYearMonth: YearMonth,
    private val maxYearMonth: YearMonth,
    private val selectedMonth: Month,
    private val onMonthSelected: Function1<Month, Unit>,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val month: Month = items.get(index)
        val yearMonth: YearMonth = YearMonth.of(selectedYear, month)
        // Both bounds are inclusive: if minYearMonth is March of the selected year, MARCH stays
        // enabled and FEBRUARY is disabled.
        val isEnabled: Boolean = yearMonth.isBefore(minYearMonth).not() && yearMonth.isAfter(maxYearMonth).not()
        val isSelected: Boolean = month === selectedMonth
        // Rebuilt only when one of the captured values changes.
        val onClick: () -> Unit = remember(isEnabled, onMonthSelected, month) {
            MonthSelectClick(isEnabled = isEnabled, onMonthSelected = onMonthSelected, month = month)
        }
        MonthItem(
            month,
            isSelected,
            isEnabled,
            onClick
        )
    }
}
