/*
 * Holds the state of a US ACH payment form: the shared common fields, a routing number text state
 * and the validator for that number. Validation combines the common validators with the routing
 * validator, and the form counts as validated only when it is not empty, every validator succeeds
 * and both terms toggles are on. getEmpty builds a blank instance with country code US, and reset
 * clears the common fields, the routing text and the validator.
 */
package com.elterel.unitedrentals.invoices.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.invoices.helpers.ValidationTextProvider
import com.elterel.unitedrentals.login.provider.PatternProvider
import com.elterel.unitedrentals.util.validator.BankRoutingNumberTextValidator
import com.elterel.unitedrentals.util.validator.ChainTextValidator
import com.elterel.unitedrentals.util.validator.DiacriticalMarksTextValidator
import com.elterel.unitedrentals.util.validator.LengthTextValidator
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult

data class CreateAchUsdFields(
    val commonFields: CreateAchCommonFields,
    val routingNumber: MutableState<String>,
    var bankRoutingNumberTextValidator: TextValidator
) : FieldsWithValidation {

    /**
     * The form is empty only when both parts are empty, so one filled field makes it non-empty.
     */
    override fun isEmpty(): Boolean = commonFields.isEmpty() && routingNumber.value.isEmpty()
    override fun isValidated(): Boolean {
        // An empty form is never validated, whatever state its validators are in.
        return if (!isEmpty()) {
            // A single failed validator returns false before the terms toggles are read.
            if (listOfValidators()
                    .any { !it.isSuccess() }
            ) {
                false
            } else {
                // Once every validator passes, both the ACH and the electronic terms must still be
                // accepted.
                commonFields.achTermsAndConditions.value &&
                        commonFields.electronicTermsAndConditions.value
            }
        } else {
            false
        }
    }

    override fun getAdditionalNumber() = routingNumber.value

    override val commonFieldsData: CreateAchCommonFields get() = commonFields

    /**
     * Uses the interface default, which observes each validator returned by listOfValidators.
     */
    override fun initValidators(onValidationResult: (Boolean) -> Unit) {
        super.initValidators(onValidationResult)
    }

    override fun reset() {
        commonFields.reset()
        routingNumber.value = ""
        bankRoutingNumberTextValidator.reset()
    }

    /**
     * isValidated and initValidators both read this list, so a validator missing here is neither
     * checked nor observed.
     */
    override fun listOfValidators() =
        commonFields.listOfValidators().plus(bankRoutingNumberTextValidator)

    companion object {
        // Chains three checks on the routing number (allowed characters, a length rule given 9,
        // and a routing number check), starting in the Uninitialized result.
        fun getEmpty(textProvider: ValidationTextProvider): CreateAchUsdFields =
            CreateAchUsdFields(
                commonFields = CreateAchCommonFields.getEmpty(
                    textProvider,
                    countryCode = "US"
                ),
                routingNumber = mutableStateOf(""),
                bankRoutingNumberTextValidator = ChainTextValidator(
                    arrayOf(
                        DiacriticalMarksTextValidator(
                            textProvider.incorrectCharacterText,
                            patternProvider = PatternProvider()
                        ),
                        LengthTextValidator(9, null, textProvider.requireExactlyText),
                        BankRoutingNumberTextValidator(
                            textProvider.validBankRoutingNumberText
                        )
                    ), ValidatorResult.Uninitialized
                )
            )
    }
}
