package com.elterel.unitedrentals.urshared.onsitecontacts.repository

import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.CreateContactRemoteDataSource
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.CreateContactRequestDto
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.mapper.CreateContactMapper
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.CreateContactResult
import com.elterel.unitedrentals.urshared.profile.entity.PhoneResolver

/**
 * Repository for contact creation operations.
 * Sits between the feature layer (usecases, viewmodels) and the remote data source.
 * Maps DTOs to UR domain entities via [CreateContactMapper].
 *
 * @param remoteDataSource The remote data source instance used to create the contact.
 * @param mapper The mapper instance used to transform DTOs into domain entities.
 * @param phoneResolver Resolver used to format the phone number before it is sent.
 */
class CreateContactRepository(
    private val remoteDataSource: CreateContactRemoteDataSource,
    private val mapper: CreateContactMapper,
    private val phoneResolver: PhoneResolver
) {

    /**
     * Creates a new contact using the provided details.
     *
     * @param accountId Account to associate with the new contact.
     * @param firstName First name of the contact to be created.
     * @param lastName Last name of the contact to be created.
     * @param phone Phone number of the contact to be created.
     * @param email Optional email of the contact to be created.
     * @param countryCode Optional country code passed to the mapper (e.g. "US", "CA", "GB").
     * @return [CreateContactResult] representing the backend response.
     */
    suspend fun createContact(
        accountId: String?,
        firstName: String?,
        lastName: String?,
        phone: String?,
        email: String? = null,
        countryCode: String? = null,
    ): CreateContactResult {
        // Only phone is reformatted, through phoneResolver, before sending; the other fields,
        // nulls included, go as received. email is sent as emailAddress1, and countryCode is not
        // part of the request.
        val request = CreateContactRequestDto(
            accountId = accountId,
            firstName = firstName,
            lastName = lastName,
            phone = phoneResolver.resolve(phone),
            emailAddress1 = email,
        )
        // No failure is caught here; any error from load propagates to the caller.
        val response = remoteDataSource.load(request)
        // countryCode only affects how the response is mapped into CreateContactResult, never what
        // the backend receives.
        return mapper.toDomain(response, countryCode = countryCode)
    }
}
