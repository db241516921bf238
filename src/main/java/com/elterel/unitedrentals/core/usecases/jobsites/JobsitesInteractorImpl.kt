/*
 * Passes the repository's jobsites straight to the callback in the same synchronous call, with no
 * transformation or error handling.
 */
package com.elterel.unitedrentals.core.usecases.jobsites

import com.elterel.unitedrentals.entities.jobsites.GetJobsitesCallback
import com.elterel.unitedrentals.entities.jobsites.JobsiteRepository

class JobsitesInteractorImpl(private val repository: JobsiteRepository) : JobsitesInteractor {
    override fun getJobsites(callback: GetJobsitesCallback) {
        return callback.onJobsiteReceived(repository.getJobistes())
    }
}
