/*
 * Pairs the jobsites with the transactions given at construction through the jobsite mapper on
 * DashboardDataBuilder, and returns its jobsite-with-equipment entries as the dashboard's jobsite
 * data with no further filtering or error handling.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.JobsiteWithEquipmentData

import kotlinx.coroutines.CoroutineScope

internal class JobsitesWithEquipmentDeferredLoader(
    private val dashboardDataBuilder: DashboardDataBuilder,
    private val jobsites: List<Jobsite>,
    private val transactions: List<Transaction>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<JobsiteWithEquipmentData> {
        return dashboardDataBuilder.jobsiteWithEquipmentMapper.mapJobsitesWithEquipment(jobsites, transactions)
    }
}
