/*
 * Checks a phone number with libphonenumber against the current country code from
 * RegionConfigurationManager. The text is parsed with that code as the default region and must be
 * valid for that same region. On failure, the error text is the US/Canada message or the general
 * one, chosen by the same code. The default state is Uninitialized.
 */
package com.elterel.unitedrentals.util.validator

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

import java.util.Locale

class PhoneTextValidator(
    private val errorMessage: String,
    private val generalErrorMessage: String,
    private val isNullable: Boolean = false,
    private val regionConfigurationManager: RegionConfigurationManager,
    override var validatorResult: ValidatorResult = ValidatorResult.Uninitialized
) : BaseTextValidator(validatorResult) {

    private val phoneUtil = PhoneNumberUtil.getInstance()

    override fun validate(stringToValidate: String): ValidatorResult {
        validatorResult = if (isPhoneValid(stringToValidate)) {
            ValidatorResult.Success
        } else {
            onErrorResult(getErrorMessageForCurrentCountry())
        }
        return onValidationResult()
    }

    private fun isPhoneValid(stringToValidate: String): Boolean {
        // Only truly empty text is exempt when isNullable; input is not trimmed, so "  " still
        // goes to parsing.
        if (isNullable && stringToValidate.isEmpty()) return true
        // Any exception, from the region lookup or from parse, becomes false via getOrDefault.
        return runCatching {
            val currentCountryCode = regionConfigurationManager.getCurrentCountryCode()
            val number = phoneUtil.parse(
                stringToValidate,
                currentCountryCode
            )
            // A number that parses but belongs to another region still fails.
            phoneUtil.isValidNumberForRegion(number, currentCountryCode)
        }.getOrDefault(false)
    }
    private fun getErrorMessageForCurrentCountry(): String {
        // Uppercasing with Locale.ROOT lets "us" or "ca" select errorMessage as well.
        return when (regionConfigurationManager.getCurrentCountryCode().uppercase(Locale.ROOT)) {
            "US", "CA" -> errorMessage
            else -> generalErrorMessage
        }
    }
}
