/*
 * Turns the code string of an HTTP client exception into a user-facing message by picking one of
 * the resource provider's getters, and also supplies the no-network message. Codes are compared as
 * exact strings. Any code outside the table raises CannotMatchClientExceptionCode instead of
 * returning a fallback, so callers must catch it.
 */
package com.elterel.unitedrentals.base.error

import com.elterel.unitedrentals.entities.exception.HttpClientException

/**
 * Open class with open methods, so a subclass can replace the code mapping or the no-network text.
 */
open class ClientExceptionMessageFactory(private val resourceProvider: ExceptionResourceProvider) {
    /**
     * Example: code "400-14" yields the start-date message, while "500" or "400-014" reaches the
     * else branch and throws with that code.
     */
    open fun create(clientException: HttpClientException): String {
        // Several codes share one message: "400-1" and "400-29" give the phone message, "400-7"
        // and "400-26" the city-length one, "400-22" and "400-67" the PO format one, and "400-18"
        // and "400-19" the jobsite one.
        return when (clientException.code) {
            "418"-> resourceProvider.getUpdatePoNumberErrorMessage()
            "400-26" -> resourceProvider.getLimitedCityLengthMessage()
            "400-29" -> resourceProvider.getInvalidPhoneMessage()
            "400-67" -> resourceProvider.getPoInvalidNumberFormatMessage()
            "400-70" -> resourceProvider.getPoInvalidNumberLength()
            "400-1" -> resourceProvider.getInvalidPhoneMessage()
            "400-2" -> resourceProvider.getInvalidPickupDateMessage()
            "400-3" -> resourceProvider.getInvalidAddressMessage()
            "400-4" -> resourceProvider.getLimitedAddressLengthMessage()
            "400-5" -> resourceProvider.getLimitedAddress1LengthMessage()
            "400-6" -> resourceProvider.getLimitedAddress2LengthMessage()
            "400-7" -> resourceProvider.getLimitedCityLengthMessage()
            "400-8" -> resourceProvider.getLimitedRegionLengthMessage()
            "400-9" -> resourceProvider.getLimitedPostalCodeLengthMessage()
            // Code displayed for validation of equipment quantity on pick up
            "422-1" -> resourceProvider.getInvalidQuantityForPickUpMessage()
            "422-2" -> resourceProvider.getQuantityGreaterThanAvailableForPickUpMessage()

            "400-10" -> resourceProvider.getLimitedCountryLengthMessage()
            "400-11" -> resourceProvider.getLimitedContactLengthMessage()
            "400-12" -> resourceProvider.getLimitedEmailLengthMessage()
            "400-13" -> resourceProvider.getLimitedNotesLengthMessage()
            "400-14" -> resourceProvider.getInvalidStartDateMessage()
            "400-15" -> resourceProvider.getInvalidReturnDateMessage()
            "400-16" -> resourceProvider.getPoNumberRequiredMessage()
            "400-17" -> resourceProvider.getContactIsRequiredMessage()
            "400-18" -> resourceProvider.getUnableToRetrieveJobsiteLocationMessage()
            "400-19" -> resourceProvider.getUnableToRetrieveJobsiteLocationMessage()
            "400-20" -> resourceProvider.getUpdateWasUnsuccessfulMessage()
            "400-21" -> resourceProvider.getPoNumberAlreadyExistMessage()
            "400-22" -> resourceProvider.getPoInvalidNumberFormatMessage()

            else -> throw CannotMatchClientExceptionCode(clientException.code)
        }
    }

    /**
     * Independent of any exception code; GlobalErrorHandler uses it when the network is
     * unavailable.
     */
    open fun createOutOfNetworkError(): String {
        return resourceProvider.getOutOfNetworkErrorMessage()
    }
}
