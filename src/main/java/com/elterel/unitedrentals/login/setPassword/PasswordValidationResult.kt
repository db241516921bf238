/*
 * Holds the outcome of one password check: a flag per composition policy plus an optional error
 * message.
 */
package com.elterel.unitedrentals.login.setPassword

data class PasswordValidationResult(
    val passwordLengthPolicy: Boolean,
    val capitalLettersPolicy: Boolean,
    val lowercaseLettersPolicy: Boolean,
    val numbersCountPolicy: Boolean,
    val message: String? = null
) {
    /**
     * Valid only when all four policies hold and the message is null or empty. For example, a
     * 60-character password passing every policy is still invalid because of its length message.
     */
    val isValid: Boolean
        get() = passwordLengthPolicy &&
            capitalLettersPolicy &&
            lowercaseLettersPolicy &&
            numbersCountPolicy &&
            !(message?.isNotEmpty() ?: false)
}
