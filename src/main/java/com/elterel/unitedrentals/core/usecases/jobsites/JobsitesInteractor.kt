/*
 * Declares the jobsites use case, which delivers its result through a callback.
 */
package com.elterel.unitedrentals.core.usecases.jobsites

import com.elterel.unitedrentals.entities.jobsites.GetJobsitesCallback

/**
 * Usecase for Jobsites Screen.
 */
interface JobsitesInteractor {
    fun getJobsites(callback: GetJobsitesCallback)
}
