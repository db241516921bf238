package com.elterel.unitedrentals.urshared.onsitecontacts.repository

import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.ContactDuplicatesRemoteDataSource
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.mapper.ContactDuplicateMapper
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.ContactDuplicate

/**
 * Repository for duplicate detection queries.
 * Sits between the feature layer (usecases, viewmodels) and the remote data source.
 * Maps DTOs to UR domain entities via [ContactDuplicateMapper].
 *
 * @param remoteDataSource The remote data source instance used to fetch duplicate data.
 * @param mapper The mapper instance used to transform DTOs into domain entities.
 */
class ContactDuplicatesRepository(
    private val remoteDataSource: ContactDuplicatesRemoteDataSource,
    private val mapper: ContactDuplicateMapper
) {

    /**
     * Checks for potential duplicate contacts matching the given search criteria.
     *
     * The API returns [com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.ContactDuplicatesDto]
     * containing a `result` array; the mapper maps that list to [ContactDuplicate] items.
     * [accountId], [firstName], [lastName], [phone] and [email] are sent to the backend.
     *
     * @param accountId Account to scope the duplicate search.
     * @param firstName First name of the contact being checked.
     * @param lastName Last name of the contact being checked.
     * @param phone Phone number of the contact being checked.
     * @param email Optional email of the contact being checked.
     * @param countryCode Optional country code passed to the mapper (e.g. "US", "CA", "GB").
     * @return List of [ContactDuplicate] matching the criteria (from backend `result`).
     */
    suspend fun checkForDuplicates(
        accountId: String,
        firstName: String,
        lastName: String,
        phone: String,
        email: String? = null,
        countryCode: String? = null
    ): List<ContactDuplicate> {
        // countryCode is not part of the request; it only reaches the mapper below. The phone goes
        // as given, without the phoneResolver formatting that createContact applies.
        val params = ContactDuplicatesRemoteDataSource.Params(
            accountId = accountId,
            firstName = firstName,
            lastName = lastName,
            phone = phone,
            email = email
        )
        // Nothing is caught here, so any failure from load propagates to the caller.
        val dto = remoteDataSource.load(params)
        // Only the DTO's result list is mapped; any other field of the response is ignored, and
        // countryCode shapes only this mapping.
        return mapper.toDomainList(dto.result, countryCode)
    }
}
