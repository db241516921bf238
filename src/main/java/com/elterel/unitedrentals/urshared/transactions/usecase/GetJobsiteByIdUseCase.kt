/*
 * Finds a jobsite by id in the jobsites repository's cache only, with no fresh load. The lookup
 * runs inside asResult, and a missing jobsite is raised as an INVALID_DATA UrException that names
 * the id.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.repository.JobsitesRepository

/**
 * Looks up a cached jobsite by its id
 * */
class GetJobsiteByIdUseCase(
    private val jobsitesRepository: JobsitesRepository,
    private val jobsiteId: String,
) {
    suspend fun execute(): Result<Jobsite> {
        return asResult {
            // A null cache becomes an empty list, so an unloaded cache ends in the not-found error
            // below.
            val jobsites = jobsitesRepository.loadFromCache() ?: listOf()
            // If ids repeat, the first match in cache order is returned.
            val jobsite = jobsites.firstOrNull { it.id == jobsiteId }
            jobsite ?: throw UrException(
                ErrorType.INVALID_DATA,
                IllegalStateException("Jobsite: $jobsiteId not found")
            )
        }
    }
}
