/*
 * Jobsite source with a callback-based fetch, a cancel hook and a synchronous list accessor.
 */
package com.elterel.unitedrentals.entities.jobsites

interface JobsiteRepository {
    fun getJobsites(callback: GetJobsitesCallback)
    fun cancel()
    fun getJobistes(): List<JobsiteEntity>
}
