/*
 * Turns equipment-detail string resources into ready text for labels, status lines and share
 * messages. It takes the Resources from the given Context once at construction, and each call then
 * looks up its string again, formatting arguments in where the resource needs them. Almost every
 * member is open so a subclass can replace single texts, while getDefaultErrorMessage cannot be
 * overridden. No state is changed by any call, so the methods can be called in any order.
 */
package com.elterel.unitedrentals.equipment.detail.textprovider

import android.content.Context
import android.content.res.Resources
import com.elterel.unitedrentals.R

open class EquipmentTextResourceProvider(context: Context) {
    /**
     * Fetched once here, so the Context itself is not kept by this object.
     */
    private val resources: Resources = context.resources

    open fun contractTitle(): String = resources.getString(R.string.contract)
    open fun contractId(): String = resources.getString(R.string.contract_id)
    open fun duration(): String = resources.getString(R.string.duration)
    open fun purchaseOrder(): String = resources.getString(R.string.purchase_order)
    open fun rentalDetails(): String = resources.getString(R.string.rental_details)
    open fun equipmentId(): String = resources.getString(R.string.equipment_id)
    open fun quantity(): String = resources.getString(R.string.quantity_on_rent)
    open fun quantityOnPickup(): String = resources.getString(R.string.quantity_on_pickup)
    open fun rentalBranch(): String = resources.getString(R.string.rental_branch)
    open fun deliveryHistory(): String = resources.getString(R.string.equipment_detail_delivery_history)
    open fun deliveryAddress(): String = resources.getString(R.string.delivery_address)
    open fun onRentUntil(): String = resources.getString(R.string.on_rent_est_return)
    open fun onRent(): String = resources.getString(R.string.on_rent)
    open fun pickupAtBranch(): String = resources.getString(R.string.pickup_at_branch)

    /**
     * The date is passed through unchanged as the resource's format argument, so the caller must
     * format it beforehand.
     */
    open fun getLeniencyStartsMessage(date: String): String {
        return resources.getString(R.string.leniency_starts_message, date)
    }

    open fun getLeniencyUntilMessage(date: String): String {
        return resources.getString(R.string.leniency_until_message, date)
    }

    /**
     * The report date goes in as given, with no parsing or validation here.
     */
    open fun lastSeen(gpsLastReportDate: String): String = resources.getString(R.string.last_seen, gpsLastReportDate)

    open fun jobsite(): String = resources.getString(R.string.jobsite)

    /**
     * The non-breaking space keeps the ticket label and "#" together on one line. For example,
     * issueName "Leak" and ticket "42" give "Leak", a space, the ticket label, a non-breaking
     * space and "#42".
     */
    open fun serviceRequestedSubStatus(issueName: String, ticket: String): String {
        return String.format("%s %s\u00a0#%s", issueName, resources.getString(R.string.ticket), ticket)
    }

    /**
     * Splits the same text as serviceRequestedSubStatus into the issue name and the ticket part,
     * so the two can be laid out separately.
     */
    open fun serviceRequestedSubStatusAsPair(issueName: String, ticket: String): Pair<String, String> {
        val serviceValue = String.format("%s\u00a0#%s", resources.getString(R.string.ticket), ticket)
        return Pair(issueName, serviceValue)
    }

    /**
     * Looks up any string id directly, so a caller can reach resources that have no named method
     * here.
     */
    open fun getString(id: Int): String = resources.getString(id)

    /**
     * Not open, so a subclass always returns the generic error resource.
     */
    fun getDefaultErrorMessage(): String = resources.getString(R.string.error_message_generic)

    /**
     * The share helpers each insert one value into their own template resource and return the
     * result for building share text.
     */
    open fun shareName(value: String): String = resources.getString(R.string.equipment_name_value, value)
    open fun shareId(value: String): String = resources.getString(R.string.equipment_share_id, value)
    open fun shareEndDate(value: String): String = resources.getString(R.string.equipment_end_date, value)
    open fun shareContractId(value: String): String = resources.getString(R.string.equipment_contract_id, value)

    open fun transactionalInfoTitle(): String = resources.getString(R.string.transactional_info_label)

    open fun accountingCodesTitle(): String = resources.getString(R.string.equipment_accounting_codes_title)
}
