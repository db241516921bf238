package com.elterel.unitedrentals.util.validator

import com.elterel.unitedrentals.login.provider.PatternProvider

/**
 * EamPinTextValidator Is a TextValidator that can be used to validate a PIN; an empty PIN is accepted
 * @param errorMessage The error message to be shown when the PIN is invalid
 * @param validatorResult The initial state of the validator (Initialized by default)
 */
class EamPinTextValidator(
    private val errorMessage: String,
    private val patternProvider: PatternProvider,
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized,
) : BaseTextValidator(validatorResult) {
    override fun validate(stringToValidate: String): ValidatorResult {
        // Trimming first means a whitespace-only PIN counts as empty and is accepted.
        validatorResult = if (isPinValid(stringToValidate.trim())) ValidatorResult.Success else onErrorResult(errorMessage)
        return super.onValidationResult()
    }

    /**
     * Empty skips the pattern. matches() requires the whole string to fit the pattern.
     */
    private fun isPinValid(stringToValidate: String) =
        stringToValidate.isEmpty() || patternProvider.providePinPattern().matcher(stringToValidate).matches()
}
