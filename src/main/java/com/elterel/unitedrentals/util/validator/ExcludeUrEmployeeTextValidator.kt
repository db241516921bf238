/*
 * Marks the trimmed input as an error with the given message when the domain checker classifies it
 * as UserDomain.UnitedRentals; every other classification yields Success.
 */
package com.elterel.unitedrentals.util.validator

import com.elterel.unitedrentals.login.shared.UrEmailDomainChecker
import com.elterel.unitedrentals.login.shared.UserDomain

class ExcludeUrEmployeeTextValidator(
    private val errorMessage: String,
    private val urEmailDomainChecker: UrEmailDomainChecker,
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized
) : BaseTextValidator(validatorResult) {
    override fun validate(stringToValidate: String): ValidatorResult {
        validatorResult = if (isUrEmployeeEmail(stringToValidate.trim())) {
            onErrorResult(errorMessage)
        } else {
            ValidatorResult.Success
        }
        return onValidationResult()
    }

    /**
     * Only an exact UnitedRentals result counts, so any other UserDomain value lets the text pass.
     */
    private fun isUrEmployeeEmail(stringToValidate: String): Boolean =
        urEmailDomainChecker.checkUserDomain(stringToValidate) == UserDomain.UnitedRentals
}
