package com.elterel.unitedrentals.util.validator

/**
 * Helper construct that holds the state of validators
 */
sealed class ValidatorResult {
    data object Uninitialized: ValidatorResult() //rather used as default init state of the Validator
    data object Initialized: ValidatorResult() //rather used as optional state - e.g for external form validation system
    /**
     * Error and Hint are plain classes, so equal text doesn't make two instances equal.
     */
    class Error(val text: String): ValidatorResult()
    class Hint(val text: String): ValidatorResult()
    data object Success: ValidatorResult()
}
