/*
 * Builds the localized lines for the pickup confirmation screen and its shared summary. Each
 * method inserts one caller-supplied value into a formatted string resource taken from the held
 * Context. The methods keep no state, so they can be called in any order. Callers pass every value
 * already turned into text.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R

open class PickupConfirmationActivityViewModelTextProvider(
    private val context: Context
) {
    fun getConfirmationNumberText(confirmationNumber: String) =
            context.getString(R.string.confirmation_id, confirmationNumber)

    fun getShareDataConfirmationNumberText(confirmationNumber: String) =
            context.getString(R.string.shared_pickup_confirmation, confirmationNumber)

    fun getShareDataEquipmentNamesText(equipmentName: String) =
            context.getString(R.string.equipment_names, equipmentName)

    fun getShareDataPickupScheduledDateText(date: String) =
            context.getString(R.string.equipment_pickup_date, date)

    fun getShareDataEquipmentNumbersText(equipmentNumber: String) =
            context.getString(R.string.equipment_numbers, equipmentNumber)

    fun getShareDataPickupContractNumberText(contractNumber: String) =
            context.getString(R.string.shared_pickup_contract, contractNumber)

    fun getQuantityLabelText(quantity: String) =
            context.getString(R.string.shared_pickup_quantity, quantity)

    /**
     * Unlike the methods around it, this one joins the label by concatenation instead of a format
     * argument: the resource label, then ': ', then the value, so an idValue of 42 gives the label
     * text followed by ': 42'.
     */
    fun getIdLabelText(idValue: String): String =
            context.getString(R.string.jobsite_filter_item_id) + ": $idValue"

    fun getShareDataPickupDateText(pickupDate: String) =
            context.getString(R.string.shared_pickup_date, pickupDate)

    fun getShareDataPickupTimeText(pickupTime: String) =
            context.getString(R.string.shared_pickup_time, pickupTime)

    fun getShareDataPickupCostText(pickupCost: String) =
            context.getString(R.string.shared_pickup_cost, pickupCost)

    fun getShareDataPickupEquipmentReturningText(equipmentReturning: String) =
            context.getString(R.string.shared_pickup_equipment_returning, equipmentReturning)

    fun getShareDataPickupLocationText(pickupLocation: String) =
            context.getString(R.string.shared_pickup_location, pickupLocation)

    /**
     * Uses a pickup_request resource instead of the shared_pickup set that the share lines around
     * it draw on.
     */
    fun getShareDataPickupContactText(pickupContact: String) =
            context.getString(R.string.pickup_request_contact_information_colon, pickupContact)

    fun getShareDataPickupInstructionsText(pickupInstructions: String) =
            context.getString(R.string.shared_pickup_instructions, pickupInstructions)

    /**
     * Takes no argument and returns the resource text unchanged.
     */
    fun getYouLabel() = context.getString(R.string.you_text)
}
