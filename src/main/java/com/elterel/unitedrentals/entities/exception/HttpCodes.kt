/*
 * Holds error-code string constants, mostly written as an HTTP status, a hyphen and a sub-number.
 */
package com.elterel.unitedrentals.entities.exception

object HttpCodes {

    /**
     * Sub-numbers do not follow declaration order: invalid phone number has two codes, "400-1" and
     * "400-29", and city length has "400-7" and "400-26".
     */
    const val INVALID_PHONE_NUMBER = "400-1"
    const val INVALID_PHONE_NUMBER_2 = "400-29"
    const val INVALID_PICKUP_DATE = "400-2"
    const val INVALID_ADDRESS = "400-3"
    const val LIMITED_ADDRESS_LENGTH = "400-4"
    const val LIMITED_ADDRESS1_LENGTH = "400-5"
    const val LIMITED_ADDRESS2_LENGTH = "400-6"
    const val LIMITED_CITY_LENGTH = "400-7"
    const val LIMITED_CITY_LENGTH_NEW = "400-26"
    const val LIMITED_REGION_LENGTH = "400-8"
    const val LIMITED_POSTAL_CODE_LENGTH = "400-9"
    const val LIMITED_COUNTRY_LENGTH = "400-10"
    const val LIMITED_CONTACT_LENGTH = "400-11"
    const val LIMITED_EMAIL_LENGTH = "400-12"
    const val LIMITED_NOTES_LENGTH = "400-13"
    const val INVALID_START_DATE = "400-14"
    const val INVALID_RETURN_DATE = "400-15"
    const val PO_NUMBER_REQUIRED = "400-16"
    const val CONTACT_REQUIRED = "400-17"
    const val UNABLE_TO_RETRIEVE_JOBSITE_LOCATION_ZERO_LAT_OR_LONG = "400-18"
    const val UNABLE_TO_RETRIEVE_JOBSITE_LOCATION_NO_LAT_LONG = "400-19"
    const val UPDATE_WAS_UNSUCCESSFUL = "400-20"
    const val PO_NUMBER_ALREADY_EXIST = "400-21"
    const val PO_INVALID_NUMBER_FORMAT = "400-22"
    const val PO_INVALID_NUMBER_FOR_ACCOUNT_FORMAT = "400-67"
    const val PO_INVALID_NUMBER_LENGTH = "400-70"
    /**
     * This is the only code here without a hyphenated sub-number.
     */
    const val UPDATE_PO_NUMBER_ERROR = "418"
    /**
     * The 422 codes use the same status-hyphen-number form as the 400 group.
     */
    const val EQUIPMENT_ALREADY_PICKED_UP = "422-1"
    const val EQUIPMENT_PICKED_UP_QUANTITY = "422-2"
}
