/*
 * Holds the state and flow shared by text validators. A subclass's validate sets validatorResult
 * and then calls onValidationResult, which posts to resultChanged only when the result differs
 * from the last one posted. Error and hint texts are blanked while the result is Uninitialized,
 * and also while the field has focus unless the matching show flag is set. reset restores the
 * stored initial state and always posts it.
 */
package com.elterel.unitedrentals.util.validator

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.base.SingleLiveEvent

abstract class BaseTextValidator(
    validatorResult: ValidatorResult
) : TextValidator {
    override var chainValidatorMessage: ValidationMessage? = null
    override val showErrorOnActiveFocus: Boolean = false
    override val showHintOnActiveFocus: Boolean = false
    private val listOfResults = mutableListOf<ValidatorResult>()
    override var resultChanged = SingleLiveEvent<ValidatorResult>()
    override val hasFocus: MutableState<Boolean> = mutableStateOf(false)

    private var lastValidatorResult: ValidatorResult = ValidatorResult.Uninitialized
    /**
     * This is what reset restores: the constructor's result, unless setInitialState later replaces
     * it.
     */
    private var initialValidationState: ValidatorResult? = validatorResult

    protected fun onValidationResult(): ValidatorResult {
        // Comparing with the last posted value keeps repeated identical results from re-posting to
        // observers.
        if (lastValidatorResult != validatorResult) {
            lastValidatorResult = validatorResult
            resultChanged.postValue(validatorResult)
        }
        return validatorResult
    }

    override fun setInitialState(validatorResult: ValidatorResult) {
        initialValidationState = validatorResult
    }

    override fun setFocus(hasFocus: Boolean) {
        this.hasFocus.value = hasFocus
    }

    /**
     * Reset the validator to the Initial State.
     * If the Initial State is not set, the validator will be set to Initialized.
     */
    override fun reset() {
        setFocus(false)
        validatorResult = initialValidationState ?: ValidatorResult.Initialized
        // Forgetting the last posted value lets the next validation post even when it equals the
        // restored result, unless that result is Uninitialized.
        lastValidatorResult = ValidatorResult.Uninitialized
        listOfResults.clear()
        resultChanged.postValue(validatorResult)
    }

    override fun initializeValidator() {
        if (validatorResult == ValidatorResult.Uninitialized) {
            validatorResult = ValidatorResult.Initialized
        }
    }

    override fun isSuccess(): Boolean {
        // Initialized and Hint count as success along with Success.
        return validatorResult is ValidatorResult.Success || validatorResult is ValidatorResult.Initialized || validatorResult is ValidatorResult.Hint
    }

    override fun onErrorResult(errorMessage: String): ValidatorResult {
        val finalText = if (isMessageAvailable(showErrorOnActiveFocus)) errorMessage else ""
        return ValidatorResult.Error(finalText)
    }

    override fun onHintResult(hintMessage: String): ValidatorResult {
        val finalText = if (isMessageAvailable(showHintOnActiveFocus)) hintMessage else ""
        return ValidatorResult.Hint(finalText)
    }

    private fun isMessageAvailable(showOnActiveFocus: Boolean): Boolean {
        // This reads the current result before the caller assigns the new one, so the very first
        // validation after Uninitialized yields an empty message.
        return ((!hasFocus.value || showOnActiveFocus) && validatorResult != ValidatorResult.Uninitialized)
    }

    override fun processValidationForResultMessage(text: String, additionalAction: (() -> Unit)?): ValidationMessage {
        val result = validate(text)
        additionalAction?.invoke()
        // A set chainValidatorMessage takes precedence over the result of this call.
        return chainValidatorMessage ?: when (result) {
            is ValidatorResult.Error -> ValidationMessage(error = result.text)
            is ValidatorResult.Hint -> ValidationMessage(hint = result.text)
            else -> ValidationMessage()
        }
    }
}
