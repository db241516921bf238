/*
 * Wraps a month click as a plain lambda that forwards the month to onMonthSelected only when
 * isEnabled is true.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

import org.threeten.bp.Month

internal class MonthSelectClick(
    private val isEnabled: Boolean,
    private val onMonthSelected: Function1<Month, Unit>,
    private val month: Month,
) : () -> Unit {
    override fun invoke() {
        if (isEnabled) {
            onMonthSelected.invoke(month)
        }
    }
}
