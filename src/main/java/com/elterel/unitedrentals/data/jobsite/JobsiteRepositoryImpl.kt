/*
 * Serves the default account's jobsites from the cache only, either through a callback or as a
 * return value, and never calls the network. Both paths give an empty list when there is no
 * default account or when nothing is cached for it.
 */
package com.elterel.unitedrentals.data.jobsite

import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.jobsites.GetJobsitesCallback
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.jobsites.JobsiteRepository

class JobsiteRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val cacheHelper: CacheHelper
) : JobsiteRepository {
    
    override fun getJobsites(callback: GetJobsitesCallback) {
        // With no default account the callback receives an empty list.
        accountRepository.getDefaultAccount()?.let { account ->
            val cachedJobsites = cacheHelper.getJobsites(account.id.value) ?: emptyList()
            // The let block returns Unit, which is not null, so the elvis fallback below fires
            // only when getDefaultAccount() is null.
            callback.onJobsiteReceived(cachedJobsites)
        } ?: callback.onJobsiteReceived(emptyList())
    }
    
    /**
     * This is the synchronous twin of getJobsites. Here a null cache result for an existing
     * account also falls through to the outer emptyList().
     */
    override fun getJobistes(): List<JobsiteEntity> =
        accountRepository.getDefaultAccount()?.let { account ->
            cacheHelper.getJobsites(account.id.value)
        } ?: emptyList()
    
    /**
     * The body is empty because getJobsites invokes its callback before returning, so nothing is
     * pending here.
     */
    override fun cancel() {
    }
}
