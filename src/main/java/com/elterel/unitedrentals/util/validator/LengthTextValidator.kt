package com.elterel.unitedrentals.util.validator

class LengthTextValidator(
    private val minLength: Int? = null,
    private val maxLength: Int? = null,
    private val minLengthText: String = "",
    private val maxLengthErrorText: String = "",
    private val hintMessage: String = "",
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized,
    override val showHintOnActiveFocus: Boolean = true
) : BaseTextValidator(validatorResult) {
    override fun validate(stringToValidate: String): ValidatorResult {
        // Holds the limit that was crossed, not a difference, and min is checked first. With a
        // max error text, max fails only above maxLength; without one, reaching it already does.
        val belowMin = minLength != null && stringToValidate.length < minLength
        val lengthDiff = when {
            belowMin -> minLength
            maxLength != null &&
                    ((stringToValidate.length > maxLength && maxLengthErrorText.isNotEmpty()) ||
                            (stringToValidate.length >= maxLength && maxLengthErrorText.isEmpty())) ->
                maxLength
            else -> null
        }
        // The error text of the limit that was crossed.
        val errorMessage = if (belowMin) minLengthText else maxLengthErrorText
        validatorResult = when {
            isSuccess(lengthDiff) -> ValidatorResult.Success
            errorMessage.isNotEmpty() -> {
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

    private fun isHintMessage() = hintMessage.isNotEmpty()

    private fun isSuccess(result: Int?) = result == null
}
