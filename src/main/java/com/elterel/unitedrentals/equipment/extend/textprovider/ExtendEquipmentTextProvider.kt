/*
 * Supplies the localized titles, dismiss label and error messages for the equipment extension
 * flow. Each getter calls getString on every access, so nothing is cached and values follow the
 * Context's current resources.
 */
package com.elterel.unitedrentals.equipment.extend.textprovider

import android.content.Context

import com.elterel.unitedrentals.R

class ExtendEquipmentTextProvider(private val context: Context) {

    val timePickerTitle: String
        get() = context.getString(R.string.equipment_extend_select_time)

    val datePickerTitle: String
        get() = context.getString(R.string.select_date)

    val dismissLabel: String
        get() = context.getString(R.string.dismiss)

    val defaultErrorMessage: String
        get() = context.getString(R.string.error_message_generic)

    val contractStartDateErrorMessage: String
        get() = context.getString(R.string.error_equipment_extend_date_before_contract_start_date)

    /**
     * Text comes from the return-date-in-the-past resource.
     */
    val extendTimeErrorMessage: String
        get() = context.getString(R.string.error_equipment_return_date_in_the_past)
}
