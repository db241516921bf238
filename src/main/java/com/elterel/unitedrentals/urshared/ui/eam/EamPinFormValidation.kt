/*
 * Holds an optional error per PIN form field; a null field means that field passed.
 */
package com.elterel.unitedrentals.urshared.ui.eam

data class EamPinFormValidation(
    val pinCodeError: EamFieldError? = null,
    val noteError: EamFieldError? = null,
    val operatorGroupError: EamFieldError? = null,
    val emailError: EamFieldError? = null,
    val cellPhoneError: EamFieldError? = null
) {
    /**
     * True only when all five fields are null.
     */
    val isValid: Boolean get() = pinCodeError == null
            && noteError == null
            && operatorGroupError == null
            && emailError == null
            && cellPhoneError == null
}
