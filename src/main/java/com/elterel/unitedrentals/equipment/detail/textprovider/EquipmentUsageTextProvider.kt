/*
 * Supplies the usage-section labels: the hours-used and miles-driven titles and the period choices
 * of the drop-down (past week, month, two months, three months, custom). Each call reads its
 * string afresh through the stored Context, so the text follows that Context's resources and no
 * other state is kept.
 */
package com.elterel.unitedrentals.equipment.detail.textprovider

import android.content.Context
import com.elterel.unitedrentals.R

class EquipmentUsageTextProvider(
    private var context: Context) {

    fun getHoursUsedLabel(): String = context.getString(R.string.equipment_detail_hours_used)
    fun getMilesDrivenLabel(): String = context.getString(R.string.equipment_hours_used_title_miles_driven)
    fun getDropDownLabelPastWeek(): String = context.getString(R.string.equipment_hours_used_past_week)
    fun getDropDownLabelPastMonth(): String = context.getString(R.string.equipment_hours_used_past_month)
    fun getDropDownLabelPast2Months(): String = context.getString(R.string.equipment_hours_used_past_two_months)
    fun getDropDownLabelPast3Months(): String = context.getString(R.string.equipment_hours_used_past_three_months)
    /**
     * The custom label is fixed text; no date range is inserted here.
     */
    fun getDropDownLabelCustom(): String = context.getString(R.string.equipment_hours_used_custom)
}
