/*
 * Validates and creates a new contact for an account: execute checks the required fields, then
 * forwards all of them to CreateContactRepository and returns its CreateContactResult wrapped by
 * asResult.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.usecase

import com.elterel.unitedrentals.urshared.onsitecontacts.entity.CreateContactResult
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.CreateContactRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * UseCase for creating a new contact
 */
class CreateContactUseCase(
    private val repository: CreateContactRepository,
    private val accountId: String,
    private val firstName: String,
    private val lastName: String,
    private val phone: String,
    private val email: String? = null,
    private val countryCode: String,
) {
    suspend fun execute(): Result<CreateContactResult> = asResult {
        // These checks run before the repository call, so a blank first name, last name, phone or
        // account ID makes require throw IllegalArgumentException before anything is created.
        require(firstName.isNotBlank()) { "First name is required" }
        require(lastName.isNotBlank()) { "Last name is required" }
        require(phone.isNotBlank()) { "Phone number is required" }
        require(accountId.isNotBlank()) { "Account ID is required" }
        // Email may be null, and countryCode is forwarded without any check.
        repository.createContact(
            accountId = accountId,
            firstName = firstName,
            lastName = lastName,
            phone = phone,
            email = email,
            countryCode = countryCode
        )
    }
}
