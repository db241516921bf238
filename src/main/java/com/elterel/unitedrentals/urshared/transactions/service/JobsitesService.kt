/*
 * Exposes jobsite loading by running GetAllJobsitesUseCase against the injected repository and
 * returning its Result unchanged.
 */
package com.elterel.unitedrentals.urshared.transactions.service

import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.repository.JobsitesRepository
import com.elterel.unitedrentals.urshared.transactions.usecase.GetAllJobsitesUseCase

class JobsitesService(
    private val jobsitesRepository: JobsitesRepository
) {
    suspend fun getAllJobsites(): Result<List<Jobsite>> {
        // Each call builds a new use case around the same repository.
        return GetAllJobsitesUseCase(jobsitesRepository).execute()
    }
}
