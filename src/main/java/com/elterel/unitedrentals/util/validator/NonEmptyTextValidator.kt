/*
 * Reports the configured error for empty input.
 */
package com.elterel.unitedrentals.util.validator

class NonEmptyTextValidator(
    private val errorMessage: String,
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized
) : BaseTextValidator(validatorResult) {

    override fun validate(stringToValidate: String): ValidatorResult {
        // Trimming makes whitespace-only input fail too, e.g. "   " errors while " a " passes.
        validatorResult = if (stringToValidate.trim().isEmpty()) {
            onErrorResult(errorMessage)
        } else {
            ValidatorResult.Success
        }
        return onValidationResult()
    }

}
