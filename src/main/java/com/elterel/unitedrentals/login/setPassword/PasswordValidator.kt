/*
 * Checks a new password against four composition rules and a 50-character cap, producing a
 * PasswordValidationResult. It also compares the password with its confirmation and builds the
 * matching error texts from string resources.
 */
package com.elterel.unitedrentals.login.setPassword

import android.content.Context
import com.elterel.unitedrentals.R

open class PasswordValidator(private val context: Context) {
    companion object {
        private const val PASSWORD_LIMIT = 50
    }

    enum class CharacterType {
        UpperCase, LowerCase, Number
    }

    /**
     * Null or empty input fails all four policies and carries the required-field message.
     * Otherwise, "Abcdefg1" passes every policy with no message, while "abcdefgh" fails only the
     * capital-letter and number policies.
     */
    open fun validate(password: String?): PasswordValidationResult {
        if (password.isNullOrEmpty()) {
            return PasswordValidationResult(
                false,
                false,
                false,
                false,
                getEmptyConfirmationPasswordMessage()
            )
        }
        return PasswordValidationResult(
            password.length >= 8,
            getNumberOfCharacters(password, CharacterType.UpperCase) >= 1,
            getNumberOfCharacters(password, CharacterType.LowerCase) >= 1,
            getNumberOfCharacters(password, CharacterType.Number) >= 1,
            getMessage(password)
        )
    }

    /**
     * Counts the characters of the requested type using Character's per-char checks, so letters
     * and digits outside ASCII also count.
     */
    private fun getNumberOfCharacters(
        input: String,
        type: CharacterType
    ): Int {
        if (input.isEmpty()) return 0

        var output = 0
        for (i in input.indices) {
            if (type == CharacterType.UpperCase && Character.isUpperCase(
                    input[i]
                )
            ) {
                output++
            }
            if (type == CharacterType.LowerCase
                && Character.isLowerCase(input[i])
            ) {
                output++
            }
            if (type == CharacterType.Number
                && Character.isDigit(input[i])
            ) {
                output++
            }
        }

        return output
    }

    /**
     * Uses plain equality, so two nulls match but null against an empty string does not.
     */
    open fun validateConfirmationPassword(
        confirmationPassword: String?,
        password: String?
    ) = confirmationPassword == password

    open fun getMessageForConfirmationPassword(valid: Boolean) =
        if (valid) null
        else context.resources.getString(R.string.registration_password_does_not_match)

    open fun getEmptyConfirmationPasswordMessage() =
        context.resources.getString(R.string.validator_required_field)

    /**
     * Returns null within 50 characters and otherwise the max-characters text formatted with the
     * limit. So 51 characters yields a message, which makes isValid false.
     */
    open fun getMessage(password: String) =
        if (isPasswordValid(password)) null
        else context.resources.getString(R.string.text_field_max_chars, PASSWORD_LIMIT)

    private fun isPasswordValid(password: String) = password.length <= PASSWORD_LIMIT
}
