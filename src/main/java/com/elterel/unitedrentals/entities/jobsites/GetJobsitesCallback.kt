/*
 * Callback through which a jobsite fetch hands back its list of entities.
 */
package com.elterel.unitedrentals.entities.jobsites

interface GetJobsitesCallback {
    fun onJobsiteReceived(jobsites: List<JobsiteEntity>)
}
