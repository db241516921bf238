/*
 * Sets the contract for payment form field sets: emptiness, validation, reset, the common fields
 * and one extra number.
 */
package com.elterel.unitedrentals.invoices.viewdata

import com.elterel.unitedrentals.util.validator.TextValidator

interface FieldsWithValidation {
    fun isEmpty(): Boolean
    fun listOfValidators(): List<TextValidator>
    val commonFieldsData: CreateAchCommonFields
    fun getAdditionalNumber(): String
    fun isValidated(): Boolean
    fun initValidators(onValidationResult: (Boolean) -> Unit) {
        listOfValidators().forEach {
            // When any one validator changes, the whole form's isValidated is computed again and
            // that result is reported.
            it.resultChanged.observeForever { onValidationResult(isValidated()) }
        }
    }

    fun reset()
}
