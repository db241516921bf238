package com.elterel.unitedrentals.util.validator

import com.elterel.unitedrentals.login.provider.PatternProvider

/**
 * EmailPatternTextValidator Is a TextValidator that can be used to validate an email
 * @param errorMessage The error message to be shown when the email is invalid
 * @param allowEmpty If true, the validator will not report an error if the email is empty (false by default)
 * @param validatorResult The initial state of the validator (Initialized by default)
 */
class EmailPatternTextValidator(
    private val errorMessage: String,
    private val patternProvider: PatternProvider,
    private val allowEmpty: Boolean = false,
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized
) : BaseTextValidator(validatorResult) {

    override fun validate(stringToValidate: String): ValidatorResult {
        // Trimmed first, so surrounding spaces do not fail the pattern, and whitespace-only input
        // counts as empty.
        validatorResult =
            if (isEmailValid(stringToValidate.trim())) ValidatorResult.Success else onErrorResult(errorMessage)
        return super.onValidationResult()
    }

    /**
     * Empty input passes only when allowEmpty is set. Otherwise the whole trimmed string must
     * match the pattern.
     */
    private fun isEmailValid(stringToValidate: String) =
        ((allowEmpty && stringToValidate.isEmpty()) || (stringToValidate.isNotEmpty() && patternProvider.provideEmailPattern()
            .matcher(stringToValidate).matches()))
}
