/*
 * Holds the pin form's text fields, each defaulting to an empty string.
 */
package com.elterel.unitedrentals.urshared.ui.eam

data class EamPinFormValues(
    val pinCode: String = "",
    val note: String = "",
    val operatorGroupName: String = "",
    val email: String = "",
    val cellPhone: String = ""
) {
    /**
     * Keeps only digits: "(555) 123-4567" gives "5551234567".
     */
    val cellPhoneDigits: String
        get() = cellPhone.filter { ch -> ch.isDigit() }
}
