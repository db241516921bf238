/*
 * Fetches all jobsites through the service, returning an empty list when the call fails or yields
 * nothing.
 */
package com.elterel.unitedrentals.invoices.model

import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.service.JobsitesService

class JobsitesModel(private val jobsitesService: JobsitesService) {
    suspend fun getJobsites(): List<Jobsite> {
        return jobsitesService.getAllJobsites().getOrNull().orEmpty()
    }
}
