/*
 * Holds five text validators for the add-user form and decides whether the form has passed.
 * resetValidators puts every validator back to Uninitialized, and checkIfValidated then asks the
 * validators whether they succeeded. For an existing user only the email validator is checked;
 * otherwise all five must succeed. The country code is not stored: it is read from the region
 * configuration each time it is accessed.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.viewmodels

import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult

class AddUserToAccountValidationViewModel(
    val nameValidator: TextValidator,
    val lastNameValidator: TextValidator,
    val phoneNumberValidator: TextValidator,
    val phoneNumberNullableValidator: TextValidator,
    val emailValidator: TextValidator,
    private val regionConfigurationManager: RegionConfigurationManager
) : ViewModel() {

    private val listOfValidators: List<TextValidator> = listOf(
        emailValidator,
        nameValidator,
        lastNameValidator,
        phoneNumberValidator,
        phoneNumberNullableValidator
    )

    val countryCode: String
        get() = regionConfigurationManager.getCurrentCountryCode()

    fun resetValidators() {
        listOfValidators.forEach {
            it.setInitialState(ValidatorResult.Uninitialized)
            it.reset()
        }
    }

    fun checkIfValidated(existingUser: Boolean): Boolean =
        if (existingUser) {
            emailValidator.isSuccess()
        } else {
            if (listOfValidators.isEmpty()) {
                true
            } else {
                // Because forEach is inline, this return leaves checkIfValidated itself, so the
                // first failing validator makes the whole result false.
                listOfValidators.forEach {
                    if (!it.isSuccess()) return false
                }
                true
            }
        }
}
