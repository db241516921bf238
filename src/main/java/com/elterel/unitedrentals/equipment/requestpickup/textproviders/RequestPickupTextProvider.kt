/*
 * Implements the pickup request steps' text contract by reading string resources from the held
 * Context, with one lookup per call and no caching. Most methods return a resource unchanged. The
 * two rates-schedule methods choose between a plain resource and one that carries an amount, and a
 * few methods add formatting such as a trailing colon or an inserted number.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

import android.content.Context
import com.elterel.unitedrentals.R

open class RequestPickupTextProvider(private val context: Context) : RequestPickupStepsTextProvider {
    override fun getContractStartText(): String = context.getString(R.string.rental_start_time_was)
    override fun getTimeZonesHintText(): String = context.getString(R.string.pickup_request_start_contract_branch_time_note)
    override fun getDatePickerTitle(): String = context.getString(R.string.select_date)
    override fun getSelectAllText(): String = context.getString(R.string.select_all)
    override fun getUnselectAllText(): String = context.getString(R.string.unselect_all)
    override fun getTimePickerTitle(): String = context.getString(R.string.equipment_extend_select_time)
    override fun getItemsToPickupTitle(): String = context.getString(R.string.pickup_request_items_to_pickup)
    override fun getRatesUnavailableText(): String = context.getString(R.string.pickup_request_tooltip_quantity_note)
    /**
     * An empty currencyValue, as from the interface default, selects the wording with no amount.
     * Otherwise the value becomes the format argument, so getRatesScheduleText("$40.00") fills the
     * amount resource with "$40.00".
     */
    override fun getRatesScheduleText(currencyValue: String) = if (currencyValue.isEmpty())
        context.getString(R.string.pickup_request_tooltip_before_start_rental_time)
    else
        context.getString(R.string.pickup_request_tooltip_before_start_rental_time_amount, currencyValue)
    /**
     * Makes the same empty-or-amount choice as getRatesScheduleText, but with different resources:
     * the leniency phrase for empty input and the future-amount variant otherwise.
     */
    override fun getRatesScheduleTextWithoutOrBeforePhrase(currencyValue: String) = if (currencyValue.isEmpty())
        context.getString(R.string.rates_schedule_leniency_without_or_before_phrase)
    else
        context.getString(R.string.pickup_request_tooltip_before_start_rental_time_future_amount, currencyValue)

    override fun getDetailsInfoOnSubmitTodayText(): String = context.getString(R.string.provide_location_and_additional_details)

    override fun getDetailsInfoOnSubmitFutureText(): String =
            context.getString(R.string.pickup_request_confirmation_screen_header_single_item_future)

    /**
     * Appends a colon to the resource text, so resource text X comes back as X followed by a
     * colon.
     */
    override fun getQuantityLabelText() = "${context.getString(R.string.quantity_on_rent)}:"

    override fun getRatesUnavailableDueToPickupText() =
            context.getString(R.string.pickup_request_tooltip_quantity_pending_note)

    override fun getRatesUnavailableDueToTechnicalReasonPickupText() =
            context.getString(R.string.pickup_request_tooltip_leniency_not_fetched_note)

    /**
     * value is passed as an Int format argument, so a limit of 250 is inserted into the resource's
     * placeholder as 250.
     */
    override fun getMaxLengthWarningMessage(value: Int) = context.getString(R.string.text_field_max_chars, value)
    override fun getSelectPickupContactTitle(): String = context.getString(R.string.select_pickup_onsite_contact_screen_title)
    override fun getPickupAlreadyExistErrorTitle(): String =
            context.getString(R.string.error_equipment_was_already_requested_for_pickup_title)

    override fun getPickupAlreadyExistErrorMessage(): String =
            context.getString(R.string.error_equipment_was_already_requested_for_pickup_message)

    override fun getGotItLabel(): String = context.getString(R.string.got_it)

    override fun getWrongQuantityErrorMessage(): String =
            context.getString(R.string.error_quantity_to_pickup_is_greater_than_available_message)

    override fun getWrongQuantityErrorTitle(): String =
            context.getString(R.string.error_quantity_to_pickup_is_greater_than_available_title)
}
