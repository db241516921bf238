/*
 * Click lambda that always forwards its fixed year to onYearSelected when invoked.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

internal class YearSelectClick(
    private val onYearSelected: Function1<Int, Unit>,
    private val year: Int,
) : () -> Unit {
    override fun invoke() {
        onYearSelected.invoke(year)
    }
}
