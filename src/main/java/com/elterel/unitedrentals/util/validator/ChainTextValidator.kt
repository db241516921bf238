package com.elterel.unitedrentals.util.validator

/**
 * ChainTextValidator Is a TextValidator that can be used to validate a text with multiple validators
 * @param validators A list of validators to be used
 * @param validatorResult The initial state of the validator (Initialized by default)
 */
open class ChainTextValidator(
    private val validators: Array<TextValidator>,
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized,
) : BaseTextValidator(validatorResult) {
    /**
     * Each child takes the chain's starting result as both its current and its reset state.
     */
    init {
        validators.forEach {
            it.setInitialState(validatorResult)
            it.validatorResult = validatorResult
        }
    }

    override fun validate(stringToValidate: String): ValidatorResult {
        val listOfResults = mutableListOf<ValidatorResult>()
        // Every child runs with no short-circuit, so all messages are collected.
        validators.forEach {
            listOfResults.add(it.validate(stringToValidate))
        }
        validatorResult = getValidationResult(listOfResults)
        // Picks the first non-empty texts, so a child whose error was blanked by focus rules does
        // not hide a later child's message.
        chainValidatorMessage = getChainValidationMessage(listOfResults)
        return super.onValidationResult()
    }

    /**
     * The children are reset, then the chain's own result.
     */
    override fun reset() {
        validators.forEach { it.reset() }
        super.reset()
    }

    override fun setInitialState(validatorResult: ValidatorResult) {
        validators.forEach {
            it.setInitialState(validatorResult)
        }
    }

    /**
     * Focus is pushed to the children because their focus decides whether their messages are
     * blanked.
     */
    override fun setFocus(hasFocus: Boolean) {
        validators.forEach {
            it.hasFocus.value = hasFocus
        }
    }

    override fun initializeValidator() {
        validators.forEach {
            it.initializeValidator()
        }
    }

    /**
     * Get the validation result from a list of results
     * @param results The list of results to be evaluated
     * @return The first error, otherwise the first hint, otherwise the first result, otherwise the current result
     */
    private fun getValidationResult(results: List<ValidatorResult>): ValidatorResult {
        // Example: [Success, Hint, Error] gives the Error, [Success, Hint] gives the Hint, and an
        // empty chain keeps the current result.
        return results.firstOrNull { it is ValidatorResult.Error } ?: results.firstOrNull { it is ValidatorResult.Hint } ?: results.firstOrNull() ?: validatorResult
    }

    /**
     * Get the chain validation message from a list of results
     * @param results The list of results to be evaluated
     * @return The first non-empty error text and the first non-empty hint text
     */
    private fun getChainValidationMessage(results: List<ValidatorResult>): ValidationMessage {
        val errorMessage = (results.firstOrNull { it is ValidatorResult.Error && it.text.isNotEmpty() } as? ValidatorResult.Error)?.text ?: ""
        val hintMessage = (results.firstOrNull { it is ValidatorResult.Hint && it.text.isNotEmpty() } as? ValidatorResult.Hint)?.text ?: ""

        return ValidationMessage(error = errorMessage, hint = hintMessage)
    }
}

/**
 * The chain in its callers' vararg form: the validators in order, then the chain's starting result.
 */
fun ChainTextValidator(
    vararg validators: TextValidator,
    initialResult: ValidatorResult = ValidatorResult.Initialized,
): ChainTextValidator = ChainTextValidator(arrayOf(*validators), initialResult)
