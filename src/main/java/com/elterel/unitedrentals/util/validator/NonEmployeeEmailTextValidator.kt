/*
 * Accepts the trimmed input only when the domain checker's result is anything other than
 * UserDomain.UnitedRentals; otherwise it stores an error with the given message.
 */
package com.elterel.unitedrentals.util.validator

import com.elterel.unitedrentals.login.shared.EmailDomainChecker
import com.elterel.unitedrentals.login.shared.UserDomain

class NonEmployeeEmailTextValidator(
    private val errorMessage: String,
    private val domainChecker: EmailDomainChecker,
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized
) : BaseTextValidator(validatorResult) {
    override fun validate(stringToValidate: String): ValidatorResult {
        // Trimming first keeps leading or trailing spaces from affecting the domain classification
        // of the address.
        validatorResult = if (isEmailValid(stringToValidate.trim())) {
            ValidatorResult.Success
        } else {
            onErrorResult(errorMessage)
        }
        return onValidationResult()
    }

    private fun isEmailValid(stringToValidate: String): Boolean =
        domainChecker.checkUserDomain(stringToValidate) != UserDomain.UnitedRentals
}
