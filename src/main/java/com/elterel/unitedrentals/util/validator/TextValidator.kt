package com.elterel.unitedrentals.util.validator

import androidx.compose.runtime.MutableState

import com.elterel.unitedrentals.base.SingleLiveEvent

/**
 * Implementations in this package extend BaseTextValidator and assign validatorResult inside
 * validate before returning onValidationResult().
 */
interface TextValidator {
    var resultChanged: SingleLiveEvent<ValidatorResult>
    /**
     * Holds the outcome of the latest validate call, or the constructor default before any.
     */
    var validatorResult: ValidatorResult
    /**
     * MutableState, so Compose readers recompose when focus changes.
     */
    val hasFocus: MutableState<Boolean>
    val showErrorOnActiveFocus: Boolean
    /**
     * LengthTextValidator defaults this to true; the others shown keep the inherited value.
     */
    val showHintOnActiveFocus: Boolean
    //chained validators results
    var chainValidatorMessage: ValidationMessage?
    /**
     * Executes the validator rule for the input
     * @param stringToValidate the string to validate
     */
    fun validate(stringToValidate: String): ValidatorResult

    /**
     * Set current focus state
     * @param hasFocus the status of focus usually get from Modifier onFocusChanged listener
     */
    fun setFocus(hasFocus: Boolean)

    /**
     * Sets user defined initial state
     * @param validatorResult the initial state to set on Validator
     */
    fun setInitialState(validatorResult: ValidatorResult)

    /**
     * Specifies result as [ValidatorResult.Error] that should happen on validation function after checking inputs
     */
    fun onErrorResult(errorMessage: String): ValidatorResult

    /**
     * Specifies result as Hint that should happen on validation function after checking inputs
     */
    fun onHintResult(hintMessage: String): ValidatorResult

    /**
     * Init function to use after validator is set and all dependencies are created
     */
    fun initializeValidator()
    /**
     * Executes validation process
     * @param text the string that is validated
     * @param additionalAction optional parameter implement additional logic on root level validator change
     * @return [ValidationMessage]
     */
    fun processValidationForResultMessage(
        text: String,
        additionalAction: (()->Unit)? = null
    ): ValidationMessage

    /**
     * Resets validator to the initial status
     */
    fun reset()

    /**
     * Monitors initialized state.
     */
    fun isSuccess(): Boolean
}
