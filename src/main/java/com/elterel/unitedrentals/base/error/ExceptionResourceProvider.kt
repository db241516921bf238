/*
 * Reads each error message as a localized string from the app's resources, with one getter per
 * message. The Resources object is taken from the given Context once, at construction. Every
 * getter looks its string up again on each call rather than caching it.
 * ClientExceptionMessageFactory calls these getters to turn error codes into text.
 */
package com.elterel.unitedrentals.base.error

import android.content.Context

import com.elterel.unitedrentals.R

/**
 * Open, as are most getters, so a subclass can return different text; getPoInvalidNumberLength and
 * getNoAccountDataMessage are final and cannot be overridden.
 */
open class ExceptionResourceProvider(context: Context) {

    /**
     * Held for the provider's lifetime, so the Context's resources stay referenced as long as the
     * provider does.
     */
    private val resource = context.resources

    open fun getInvalidPhoneMessage(): String = resource.getString(R.string.invalid_phone_number_message)
    open fun defaultMessage(): String = resource.getString(R.string.error_message_generic)
    open fun getInvalidPickupDateMessage(): String = resource.getString(R.string.invalid_pickup_date)
    open fun getInvalidAddressMessage(): String = resource.getString(R.string.invalid_address)
    /**
     * This and the next message serve codes "422-1" and "422-2" in ClientExceptionMessageFactory.
     */
    open fun getInvalidQuantityForPickUpMessage(): String = resource.getString(R.string.error_equipment_already_picked_up)
    open fun getQuantityGreaterThanAvailableForPickUpMessage(): String = resource.getString(R.string.equipment_pickup_quantity_greater_than_available)
    open fun getLimitedAddressLengthMessage(): String = resource.getString(R.string.limited_address_length)
    open fun getLimitedAddress1LengthMessage(): String = resource.getString(R.string.limited_address1_length)
    open fun getLimitedAddress2LengthMessage(): String = resource.getString(R.string.limited_address2_length)
    open fun getLimitedCityLengthMessage(): String = resource.getString(R.string.limited_city_length)
    open fun getLimitedRegionLengthMessage(): String = resource.getString(R.string.limited_region_length)
    open fun getLimitedPostalCodeLengthMessage(): String = resource.getString(R.string.limited_postal_code_length)
    open fun getLimitedCountryLengthMessage(): String = resource.getString(R.string.limited_country_length)
    open fun getLimitedContactLengthMessage(): String = resource.getString(R.string.limited_contact_length)
    open fun getLimitedEmailLengthMessage(): String = resource.getString(R.string.limited_email_length)
    open fun getLimitedNotesLengthMessage(): String = resource.getString(R.string.limited_notes_length)
    open fun getInvalidStartDateMessage(): String = resource.getString(R.string.invalid_start_date_message)
    open fun getInvalidReturnDateMessage(): String = resource.getString(R.string.invalid_return_date_message)
    open fun getPoNumberRequiredMessage(): String = resource.getString(R.string.po_number_is_required)
    open fun getContactIsRequiredMessage(): String = resource.getString(R.string.contact_is_required)
    open fun getUnableToRetrieveJobsiteLocationMessage(): String = resource.getString(R.string.unable_to_retrieve_jobsite_location)
    open fun getUpdateWasUnsuccessfulMessage(): String = resource.getString(R.string.update_was_unsucessful)
    open fun getPoNumberAlreadyExistMessage(): String = resource.getString(R.string.po_number_already_exist)
    open fun getPoInvalidNumberFormatMessage(): String = resource.getString(R.string.error_invalid_po_number)
    /**
     * Returned for code "418", distinct from getPoInvalidNumberFormatMessage, which serves
     * "400-22" and "400-67".
     */
    open fun getUpdatePoNumberErrorMessage(): String = resource.getString(R.string.po_format_error_message)
    /**
     * Serves every no-network case handled by GlobalErrorHandler through createOutOfNetworkError.
     */
    open fun getOutOfNetworkErrorMessage(): String = resource.getString(R.string.error_message_no_internet)
    /**
     * Not open, unlike the getters above; it is the text for code "400-70".
     */
    fun getPoInvalidNumberLength(): String = resource.getString(R.string.po_length_error_message)

    fun getNoAccountDataMessage(): String = resource.getString(R.string.no_accounts_data_error_message)
}
