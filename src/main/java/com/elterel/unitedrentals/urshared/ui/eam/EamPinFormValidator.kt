/*
 * Checks PIN form values and gathers one nullable EamFieldError per field into an
 * EamPinFormValidation. Each check is a when tried top-down, so only the first failing rule is
 * reported; PIN and note are required, and the other fields accept blank input.
 */
package com.elterel.unitedrentals.urshared.ui.eam

object EamPinFormValidator {

    const val PIN_MAX_LENGTH = 16
    const val NOTE_MAX_LENGTH = 30
    const val OPERATOR_GROUP_MAX_LENGTH = 30
    const val EMAIL_MAX_LENGTH = 50
    private const val PHONE_MIN_DIGITS = 10

    private val emailRegex = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    private val allowedExtendedCharacters = setOf(
        'æ', 'ä', 'ö', 'ü', 'Ö', 'Ü', 'Ä', 'Æ', 'Û', 'É',
        'à', '§', 'é', 'ô', 'À', '÷', '°'
    )

    /**
     * In edit mode the PIN is skipped, so its error is null even when the PIN is empty.
     */
    fun validate(form: EamPinFormValues, editMode: Boolean): EamPinFormValidation {
        return EamPinFormValidation(
            pinCodeError = if (editMode) null else validatePinCode(form.pinCode),
            noteError = validateNote(form.note),
            operatorGroupError = validateOperatorGroup(form.operatorGroupName),
            emailError = validateEmail(form.email),
            cellPhoneError = validateCellPhone(form.cellPhone),
        )
    }

    fun validatePinCode(pinCode: String): EamFieldError? = when {
        pinCode.isBlank() -> EamFieldError.REQUIRED
        // Digits are checked before length: "12a" gives DIGITS_ONLY, and seventeen digits give
        // TOO_LONG.
        !pinCode.all { it.isDigit() } -> EamFieldError.DIGITS_ONLY
        pinCode.length > PIN_MAX_LENGTH -> EamFieldError.TOO_LONG
        else -> null
    }

    fun validateNote(note: String): EamFieldError? = when {
        note.isBlank() -> EamFieldError.REQUIRED
        containsInvalidCharacters(note) -> EamFieldError.INVALID_CHARACTERS
        note.length > NOTE_MAX_LENGTH -> EamFieldError.TOO_LONG
        else -> null
    }

    /** Optional — empty is always valid. */
    fun validateOperatorGroup(operatorGroup: String): EamFieldError? = when {
        containsInvalidCharacters(operatorGroup) -> EamFieldError.INVALID_CHARACTERS
        operatorGroup.length > OPERATOR_GROUP_MAX_LENGTH -> EamFieldError.TOO_LONG
        else -> null
    }

    /** Optional — empty is valid. */
    fun validateEmail(email: String): EamFieldError? = when {
        email.isBlank() -> null
        // Checked first and ignoring case, so even a well-formed address containing this text gets
        // UR_EMAIL_NOT_ALLOWED.
        email.contains("@company.example", ignoreCase = true) -> EamFieldError.UR_EMAIL_NOT_ALLOWED
        !emailRegex.matches(email) -> EamFieldError.INVALID_EMAIL
        containsInvalidCharacters(email) -> EamFieldError.INVALID_CHARACTERS
        // This is the last check, so an overlong malformed address reports INVALID_EMAIL.
        email.length > EMAIL_MAX_LENGTH -> EamFieldError.TOO_LONG
        else -> null
    }

    fun validateCellPhone(cellPhone: String): EamFieldError? = when {
        cellPhone.isBlank() -> null
        // Only digits count, so "(555) 123-4567" has ten and passes; there is no upper limit.
        cellPhone.count { it.isDigit() } < PHONE_MIN_DIGITS -> EamFieldError.INVALID_PHONE
        else -> null
    }

    /**
     * True if any character's code is from 0x00C0 to 0x017E and not in the allowed set: 'ñ' fails,
     * while 'é' and ASCII pass.
     */
    private fun containsInvalidCharacters(text: String): Boolean =
        text.any { it.code in 0x00C0..0x017E && it !in allowedExtendedCharacters }
}
