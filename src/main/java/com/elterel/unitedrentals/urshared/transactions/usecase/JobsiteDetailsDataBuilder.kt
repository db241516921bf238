/*
 * Builds jobsite equipment details in two steps. execute loads the jobsite and its transactions,
 * picks a servicing branch and maps them into details with no contacts and contactsLoading set to
 * true. loadContacts takes that result and returns a copy whose contacts come from the onsite
 * contacts service, matched to the jobsite's phones by digits only.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.service.OnsiteContactsService
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.transactions.repository.JobsitesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.viewdata.JobsiteEquipmentDetails
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.JobsiteEquipmentMapper

/**
 * Builder use case for gathering all data needed for jobsite equipment details.
 * Aggregates data from multiple repositories and services.
 */
class JobsiteDetailsDataBuilder(
    private val jobsitesRepository: JobsitesRepository,
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val branchesRepository: BranchesRepository,
    private val onsiteContactsService: OnsiteContactsService,
    private val jobsiteEquipmentMapper: JobsiteEquipmentMapper,
) {
    /**
     * Load jobsite details for offline use, without contacts.
     */
    suspend fun execute(jobsiteId: String): Result<JobsiteEquipmentDetails> = try {
        // getOrThrow turns a failed lookup into an exception, which the catch below wraps as
        // Result.failure.
        val jobsite = GetJobsiteByIdUseCase(jobsitesRepository, jobsiteId).execute().getOrThrow()
        
        val transactions = GetTransactionsByJobsiteIdUseCase(
            transactionsRepository, 
            accountRepository, 
            jobsiteId, 
            loadFreshData = false
        ).execute().getOrThrow()

        // Uses the branch of the first transaction that has one and ignores any others; if no
        // transaction has a branch, this is null.
        val singleBranch = transactions.find { it.branch != null }?.branch

        // Contacts are NOT loaded in offline mode
        val data = jobsiteEquipmentMapper.mapToJobsiteEquipmentDetails(
            jobsite = jobsite,
            transactions = transactions,
            servicingBranch = singleBranch,
            relatedContacts = emptyList(),
            contactsLoading = true,
        )

        Result.success(data)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Always clears contactsLoading, even when no contact matches, so callers can tell "none
     * found" from "still loading".
     */
    suspend fun loadContacts(currentData: JobsiteEquipmentDetails): JobsiteEquipmentDetails {
        val jobPhone = currentData.jobsite.contactInfo.jobPhone
        val mobilePhone = currentData.jobsite.contactInfo.mobilePhone
        val contacts = getRelatedContacts(jobPhone, mobilePhone)
        
        return currentData.copy(
            relatedContacts = contacts,
            contactsLoading = false,
        )
    }

    private suspend fun getRelatedContacts(
        jobsitePhone: String?,
        jobsiteMobilePhone: String?,
    ): List<OnsiteContact> {
        // Skips the service call when neither phone has content.
        if (jobsitePhone.isNullOrBlank() && jobsiteMobilePhone.isNullOrBlank()) {
            return emptyList()
        }
        // A failed contacts load yields an empty list rather than an error.
        val contactsResult = onsiteContactsService.getOnsiteContacts(LoadMode.CACHE).getOrNull()
            ?: return emptyList()

        // For example, "(555) 123-4567" and "555.123.4567" both normalize to "5551234567" and
        // match. The empty-check stops a phone with no digits from matching contacts whose phone
        // also has no digits.
        return contactsResult.filter { contact ->
            val contactPhoneNormalized = contact.phone.raw.normalizePhone()
            val jobPhoneNormalized = jobsitePhone?.normalizePhone()
            val mobilePhoneNormalized = jobsiteMobilePhone?.normalizePhone()

            (!jobPhoneNormalized.isNullOrEmpty() && contactPhoneNormalized == jobPhoneNormalized) ||
                    (!mobilePhoneNormalized.isNullOrEmpty() && contactPhoneNormalized == mobilePhoneNormalized)
        }
    }

    /**
     * Keeps digits only and drops nothing else, so "+1 555 123 4567" becomes "15551234567" and
     * won't match "5551234567".
     */
    private fun String.normalizePhone(): String {
        return this.filter { it.isDigit() }
    }
}
