package com.elterel.unitedrentals.urshared.ui.jobsite

import com.elterel.unitedrentals.urshared.transactions.usecase.JobsiteDetailsDataBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.JobsiteDetailsViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.JobsiteEquipmentDetails
import kotlin.coroutines.cancellation.CancellationException

/**
 * Orchestrates jobsite details data: fetches raw data from the builder,
 * delegates SharedViewData creation to the shared factory.
 */
class JobsiteDetailsComposer(
    private val jobsiteDetailsDataBuilder: JobsiteDetailsDataBuilder,
    private val jobsiteDetailsViewDataFactory: JobsiteDetailsViewDataFactory
) {

    /**
     * Composes a JobsiteDetailsResult from the given jobsiteId.
     * Fetches raw data from the data builder, then assembles SharedViewData
     * using the shared factory.
     */
    suspend fun composeJobsiteDetails(jobsiteId: String): Result<JobsiteDetailsResult> {
        // Exceptions thrown by the builder or the factory, other than cancellation, become
        // Result.failure instead of reaching the caller.
        return try {
            // A failed builder Result passes through unchanged, and the factory runs only on
            // success.
            jobsiteDetailsDataBuilder.execute(jobsiteId).map { details ->
                val sharedViewData = jobsiteDetailsViewDataFactory.create(details)
                JobsiteDetailsResult(
                    viewData = sharedViewData,
                    jobsiteName = details.jobsite.name,
                    data = details
                )
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * Unlike composeJobsiteDetails, this returns no Result, so any exception from the builder or
     * the factory reaches the caller.
     */
    suspend fun loadContacts(currentData: JobsiteEquipmentDetails): JobsiteDetailsResult {
        val data = jobsiteDetailsDataBuilder.loadContacts(currentData)
        return JobsiteDetailsResult(
            viewData = jobsiteDetailsViewDataFactory.create(data),
            jobsiteName = data.jobsite.name,
            data = data
        )
    }
}
