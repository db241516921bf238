/*
 * Builds the plain-text body shared after an extension by filling four string templates from the
 * share data and joining them.
 */
package com.elterel.unitedrentals.equipment.extend.view

import android.content.Context

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentShareData

object ExtendEquipmentShareTextFormatter {

    fun format(context: Context, shareData: ExtendEquipmentShareData): String {
        val equipmentNames = context.getString(
            R.string.equipment_names,
            shareData.equipmentNames
        )
        val equipmentIds = context.getString(
            R.string.equipment_numbers,
            shareData.equipmentIds
        )
        val extendedTo = context.getString(
            R.string.extended_to,
            shareData.extendedDate
        )
        val contractNumber = context.getString(
            R.string.contract_number,
            shareData.contractNumber
        )

        // The parts are joined in the order names, numbers, extended date, contract number, with
        // no separator. Any spacing or line breaks must come from the templates themselves.
        return equipmentNames + equipmentIds + extendedTo + contractNumber
    }
}
