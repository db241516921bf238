/*
 * Supplies localized labels for the equipment list: filter category names and the subtitle texts
 * shown when a deep-linked contract id or reservation has no match. Each property and function
 * looks up its string resource through the held Context on every call, so nothing is cached when
 * the object is built.
 */
package com.elterel.unitedrentals.equipment.presenters

import android.content.Context
import com.elterel.unitedrentals.R

class EquipmentTextProvider(private val context: Context) {

    val contractIdFilterName: String get() = context.resources.getString(R.string.contract_id)
    val statusFilterName: String get() = context.resources.getString(R.string.status)
    val orderedByFilterName: String get() = context.resources.getString(R.string.ordered_by_search_view_hint)
    val jobsiteFilterName: String get() = context.resources.getString(R.string.jobsite)
    val purchaseOrderFilterName: String get() = context.resources.getString(R.string.purchase_order)
    val serviceRequestFilterName: String get() = context.resources.getString(R.string.service_request)
    val equipmentNameFilterName: String get() = context.resources.getString(R.string.equipment_name)

    fun noContractIdSubtitleText(): String = context.resources.getString(
        R.string.deep_link_equipments_list_no_matching_contract_id_alert_message
    )

    fun noReservationMatchingSubtitleText(): String = context.resources.getString(
        R.string.deep_link_equipments_list_no_matching_reservation_alert_message
    )
}
