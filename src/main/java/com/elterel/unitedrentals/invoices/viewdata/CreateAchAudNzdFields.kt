/*
 * Holds the AUD/NZD ACH creation form, made of the shared CreateAchCommonFields plus a bsbNumber
 * Compose state and its validator. getEmpty builds a blank instance whose account-number minimum
 * depends on the currency. isEmpty, reset and listOfValidators each combine the common fields with
 * the bsb pieces. isValidated relies on isEmpty and listOfValidators and also requires both terms
 * toggles.
 */
package com.elterel.unitedrentals.invoices.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.invoices.helpers.ValidationTextProvider
import com.elterel.unitedrentals.login.provider.PatternProvider
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.util.validator.ChainTextValidator
import com.elterel.unitedrentals.util.validator.DiacriticalMarksTextValidator
import com.elterel.unitedrentals.util.validator.LengthTextValidator
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult

data class CreateAchAudNzdFields(
    val commonFields: CreateAchCommonFields,
    val bsbNumber: MutableState<String>,
    var bsbNumberTextValidator: TextValidator
) : FieldsWithValidation {
    companion object {
        /**
         * Builds a blank form in which bsbNumber is empty and each chained validator starts as
         * ValidatorResult.Uninitialized; the last argument to CreateAchCommonFields.getEmpty is
         * "AU" for AUD and "NZ" for every other currency.
         */
        fun getEmpty(textProvider: ValidationTextProvider, currency: Currency): CreateAchAudNzdFields =
            CreateAchAudNzdFields(
                commonFields = CreateAchCommonFields.getEmpty(
                    textProvider,
                    // Account number: minimum length depends on the currency, at most 10 characters
                    ChainTextValidator(
                        arrayOf<TextValidator>(
                            DiacriticalMarksTextValidator(textProvider.incorrectCharacterText, PatternProvider()),
                            LengthTextValidator(
                                minLength = if (currency == Currency.AUD) {
                                    // AUD sets the account-number minimum to 6 characters and any
                                    // other currency, such as NZD, sets it to 7, while the maximum
                                    // stays 10 for both.
                                    6
                                } else {
                                    7
                                },
                                minLengthText = textProvider.minLengthText
                            ),
                            LengthTextValidator(
                                maxLength = 10,
                                maxLengthErrorText = textProvider.limitedLengthText
                            )
                        ),
                        ValidatorResult.Uninitialized
                    ),
                    if (currency == Currency.AUD) {
                        "AU"
                    } else {
                        "NZ"
                    }
                ),
                bsbNumber = mutableStateOf(""),
                bsbNumberTextValidator = ChainTextValidator(
                    arrayOf<TextValidator>(
                        DiacriticalMarksTextValidator(textProvider.incorrectCharacterText, PatternProvider()),
                        LengthTextValidator(
                            minLength = 6,
                            minLengthText = textProvider.requireExactlyText
                        )
                    ),
                    ValidatorResult.Uninitialized
                )
            )
    }

    /**
     * True only when the common fields and bsbNumber are all blank, so typing into any one field
     * makes the form non-empty.
     */
    override fun isEmpty(): Boolean = commonFields.isEmpty() &&
        bsbNumber.value.isEmpty()

    override fun reset() {
        commonFields.reset()
        bsbNumber.value = ""
        bsbNumberTextValidator.reset()
    }

    /**
     * Common-field validators come first and the bsb validator last, which is the order
     * isValidated checks them in.
     */
    override fun listOfValidators(): List<TextValidator> =
        commonFields.listOfValidators() + bsbNumberTextValidator

    /**
     * An untouched form is never valid; otherwise the first validator not reporting success
     * returns false, and once all pass, both terms toggles must be on.
     */
    override fun isValidated(): Boolean {
        if (!isEmpty()) {
            listOfValidators().forEach {
                if (!it.isSuccess()) {
                    return false
                }
            }
            // For example, if every validator succeeds but achTermsAndConditions is false, the
            // form is still invalid.
            if (!(commonFields.achTermsAndConditions.value && commonFields.electronicTermsAndConditions.value)) {
                return false
            }
            return true
        }
        return false
    }

    override fun getAdditionalNumber(): String = bsbNumber.value
    override val commonFieldsData: CreateAchCommonFields get() = commonFields
}
