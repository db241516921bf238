/*
 * Pairs a fixed string key with a typed, nullable payload, one subclass per kind of value, so a
 * caller builds a subclass and reads key and data from the shared base class.
 */
package com.elterel.unitedrentals.customviews.navigation

import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryDetails
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetails
import com.elterel.unitedrentals.equipment.detail.itemdetails.RentalDetailsInfo
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationViewData
import com.elterel.unitedrentals.main.EquipmentListFilterData
import com.elterel.unitedrentals.main.NavigationData
import com.elterel.unitedrentals.ocr.viewdata.OcrRecognizedItem

/**
 * Each subclass passes its own distinct literal key and its arg as data, so the key alone tells
 * which subclass, and so which payload type, a value came from.
 */
sealed class NavData<T>(
    val key: String,
    val data: T
) {
    /**
     * Being data classes, two instances of one subclass compare equal when their arg is equal.
     */
    data class DeepLink(val arg: NavigationData? = null) :
        NavData<NavigationData?>("deep_link_data", arg)

    data class DeliveryHistory(val arg: DeliveryHistoryDetails? = null) :
        NavData<DeliveryHistoryDetails?>("delivery_history", arg)

    data class RentalDetails(val arg: RentalDetailsInfo? = null) :
        NavData<RentalDetailsInfo?>("rental_details_info", arg)

    /**
     * The default is null, not false, so Refresh() carries no boolean at all.
     */
    data class Refresh(val arg: Boolean? = null) : NavData<Boolean?>("refresh", arg)

    data class Contract(val arg: ContractDetails? = null) :
        NavData<ContractDetails?>("contract_details", arg)

    data class RequestPickupConfirmation(val arg: PickupRequestConfirmationViewData? = null) :
        NavData<PickupRequestConfirmationViewData?>("request_pickup_confirmation", arg)

    data class EquipmentId(val arg: OcrRecognizedItem? = null) :
        NavData<OcrRecognizedItem?>("equipment_id", arg)

    data class EquipmentFilters(val arg: EquipmentListFilterData? = null) :
        NavData<EquipmentListFilterData?>("equipment_filters", arg)

    data class RentAnother(val arg: String? = null) : NavData<String?>("rent_another", arg)
}
