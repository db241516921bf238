/*
 * Holds the Canadian ACH form state: shared common fields plus a transit number and institution
 * code held as Compose state, each with its own length validator. getEmpty builds a blank instance
 * whose common fields use country "CA". isValidated gates submission on content, validator results
 * and both terms flags, and getAdditionalNumber then packs the two codes into one string.
 */
package com.elterel.unitedrentals.invoices.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.invoices.helpers.ValidationTextProvider
import com.elterel.unitedrentals.util.validator.LengthTextValidator
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult

/**
 * Fields specific for Ach CA
 */
data class CreateAchCadFields(
    val commonFields: CreateAchCommonFields,
    val transitNumber: MutableState<String>,
    val institutionCode: MutableState<String>,
    val institutionCodeTextValidator: TextValidator,
    val transitNumberTextValidator: TextValidator
) : FieldsWithValidation {

    override val commonFieldsData: CreateAchCommonFields
        get() = commonFields

    /**
     * True only when the common fields and both codes are all blank; one filled field makes the
     * form non-empty.
     */
    override fun isEmpty() =
        commonFields.isEmpty() &&
                transitNumber.value.isEmpty() &&
                institutionCode.value.isEmpty()

    override fun reset() {
        commonFields.reset()
        transitNumber.value = ""
        institutionCode.value = ""
        // Validators are cleared along with the values, so an earlier error or success result does
        // not outlive a reset form.
        institutionCodeTextValidator.reset()
        transitNumberTextValidator.reset()
    }

    override fun listOfValidators() = commonFields.listOfValidators() + listOf(institutionCodeTextValidator, transitNumberTextValidator)

    override fun isValidated(): Boolean {
        // Needs at least one non-blank field, every common and code validator in success, and both
        // ACH and electronic terms accepted.
        if (!isEmpty() && listOfValidators().all { it.isSuccess() } && commonFields.achTermsAndConditions.value && commonFields.electronicTermsAndConditions.value) {
            return true
        }
        return false
    }

    /**
     * Example: institution "123", transit "45678" gives "012345678"; longer inputs are cut, and
     * shorter ones make substring throw.
     */
    override fun getAdditionalNumber(): String {
        val bankCode = this.institutionCode.value.substring(0, 3)
        val transitCode = this.transitNumber.value.substring(0, 5)

        return "0$bankCode$transitCode"
    }

    companion object {
        fun getEmpty(textProvider: ValidationTextProvider): CreateAchCadFields {
            val institutionCodeResult = ValidatorResult.Uninitialized
            val transitNumberResult = ValidatorResult.Uninitialized
            val countryCode = "CA"
            // Both validators start Uninitialized and use the require-exactly message, with
            // lengths 3 and 5 matching getAdditionalNumber's substrings.
            val institutionCodeTextValidator =
                LengthTextValidator(
                    3,
                    null,
                    textProvider.requireExactlyText,
                    validatorResult =
                    institutionCodeResult
                )
            val transitNumberTextValidator =
                LengthTextValidator(
                    5,
                    null,
                    textProvider.requireExactlyText,
                    validatorResult =
                    transitNumberResult
                )

            return CreateAchCadFields(
                CreateAchCommonFields.getEmpty(textProvider, countryCode = countryCode),
                mutableStateOf(""),
                mutableStateOf(""),
                institutionCodeTextValidator,
                transitNumberTextValidator
            )
        }
    }
}
