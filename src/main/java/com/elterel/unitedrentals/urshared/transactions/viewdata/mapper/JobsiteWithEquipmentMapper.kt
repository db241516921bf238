package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.JobsiteWithEquipmentData

/**
 * Mapper for converting jobsites and transactions to jobsite equipment data.
 */
class JobsiteWithEquipmentMapper {

    /**
     * Maps a list of jobsites with equipment transactions.
     * Limits to top 3 jobsites by equipment count.
     *
     * @param jobsites All jobsites
     * @param transactions All transactions with equipment
     * @return List of jobsites with equipment data, sorted by equipment count descending, max 3
     */
    fun mapJobsitesWithEquipment(
        jobsites: List<Jobsite>,
        transactions: List<Transaction>
    ): List<JobsiteWithEquipmentData> {
        // Transactions without a jobsite are grouped under the null key.
        val transactionsByJobsite = transactions.groupBy { it.jobsite?.id }
        // sortedByDescending is stable, so jobsites with equal counts keep their input order
        // before take(3).
        return jobsites
            .asSequence()
            .mapNotNull { jobsite ->
                val txs = transactionsByJobsite[jobsite.id]
                if (txs != null) {
                    val totalOnRent = txs.sumOf { it.quantity.quantityOnRent }
                    // Jobsites with no transactions, or a total on-rent quantity of zero, are
                    // dropped. Two transactions with 3 and 2 on rent give equipmentCount 5.
                    if (totalOnRent > 0) {
                        var simActiveCount = 0
                        // The counter is bumped in onEach while toList drives the sequence. It
                        // equals the list size once toList returns.
                        val singleItemTransIds = txs.asSequence()
                            .filter { it.additionalInfo?.simActive == true }
                            .onEach { simActiveCount++ }
                            .map { it.id }
                            .toList()

                        JobsiteWithEquipmentData(
                            jobsite = jobsite,
                            equipmentCount = totalOnRent,
                            simActiveCount = simActiveCount,
                            transactionIds = singleItemTransIds
                        )
                    } else null
                } else null
            }
            .sortedByDescending { it.equipmentCount }
            .take(3)
            .toList()
    }
}
