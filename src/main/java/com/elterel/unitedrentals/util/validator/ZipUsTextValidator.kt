/*
 * Checks that text is a US ZIP code, either five digits or ZIP+4 such as "12345-6789"; "1234" and
 * "12345 6789" fail.
 */
package com.elterel.unitedrentals.util.validator

import com.elterel.unitedrentals.login.provider.PatternProvider

class ZipUsTextValidator(
    private val errorMessage: String,
    private val patternProvider: PatternProvider,
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized
) : BaseTextValidator(validatorResult) {
    override fun validate(stringToValidate: String): ValidatorResult {
        // matches() needs the whole text to fit the pattern, so "12345 " with a trailing space
        // fails.
        validatorResult = if (patternProvider.provideUsZipPattern().matcher(stringToValidate).matches()) {
            ValidatorResult.Success
        } else {
            onErrorResult(errorMessage)
        }
        return onValidationResult()
    }
}
