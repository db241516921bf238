package com.elterel.unitedrentals.util.validator

class LengthTextValidator(
    private val minLength: Int? = null,
    private val maxLength: Int? = null,
    private val errorMessage: String = "",
    private val hintMessage: String = "",
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized,
    override val showHintOnActiveFocus: Boolean = true
) : BaseTextValidator(validatorResult) {
    override fun validate(stringToValidate: String): ValidatorResult {
        // Holds the limit that was crossed, not a difference, and min is checked first. With an
        // error message, max fails only above maxLength; without one, reaching it already does.
        val lengthDiff = when {
            minLength != null && stringToValidate.length < minLength -> minLength
            maxLength != null &&
                    ((stringToValidate.length > maxLength && errorMessage.isNotEmpty()) ||
                            (stringToValidate.length >= maxLength && errorMessage.isEmpty())) ->
                maxLength
            else -> null
        }
        validatorResult = when {
            isSuccess(lengthDiff) -> ValidatorResult.Success
            isErrorMessage() -> {
                // errorMessage is a format pattern: with maxLength 10, "Max %d" becomes "Max 10".
                val message = String.format(errorMessage, lengthDiff)
                onErrorResult(message)
            }
            isHintMessage() -> {
                val message = String.format(hintMessage, lengthDiff)
                onHintResult(message)
            }
            else -> ValidatorResult.Success
        }
        return onValidationResult()
    }

    private fun isErrorMessage() = errorMessage.isNotEmpty()
    private fun isHintMessage() = hintMessage.isNotEmpty()

    private fun isSuccess(result: Int?) = result == null
}
