/*
 * Returns the cached jobsites, run inside asResult so that callers get a Result instead of a bare
 * list.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.repository.JobsitesRepository

class GetAllJobsitesUseCase(private val jobsitesRepository: JobsitesRepository) {

    suspend fun execute(): Result<List<Jobsite>> =
        asResult {
            // A null cache comes back as an empty list, so a success never carries null.
            jobsitesRepository.loadFromCache().orEmpty()
        }
}
