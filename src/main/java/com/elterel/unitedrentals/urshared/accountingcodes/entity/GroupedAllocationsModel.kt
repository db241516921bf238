/*
 * Turns the results of loading code titles and allocations into display groups, or reports which
 * load failed. foldAllocations calls exactly one of its callbacks. It calls groupedAllocations
 * only when both results succeeded. That method buckets allocations by start date, then by
 * sequence number and percent, and attaches a title to each value.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.entity

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException

class GroupedAllocationsModel(
    private val titlesResult: Result<List<AccountingCodeTitle>>,
    private val allocationsResult: Result<List<AccountingCodeAllocation>>,
) {

    private fun groupedAllocations(): List<GroupedAllocations> {
        if (titlesResult.isFailure || allocationsResult.isFailure) {
            return listOf()
        }

        val titles: List<AccountingCodeTitle> = titlesResult.getOrThrow()
        val allocations: List<AccountingCodeAllocation> = allocationsResult.getOrThrow()

        // Example: entries on date D with (seq 1, 50%, A), (seq 1, 50%, B) and (seq 2, 50%, C)
        // become two 50% groups, [A, B] and [C].
        return allocations.groupBy { it.splitStartDate }
            .map { list ->
                val startDate = list.key
                val entities: List<AccountingCodeAllocation> = list.value

                val allocations: List<AllocationsWithTheSamePercentage> = entities
                    .sortedBy { it.splitSeqNum }
                    .groupBy { Pair(it.splitSeqNum, it.splitPercent) }
                    .map { map ->
                        val percentage = map.key.second
                        val entitiesWithPercentage = map.value
                        val valuesWithTitles = entitiesWithPercentage.map {
                            val value = it.value.trim()
                            val title =
                                titles.find { title -> title.id == it.id && title.codeType == AccountingCodeType.ALLOCATION }
                            val titleValue = title?.title ?: ""

                            // Empty or whitespace-only values are shown as "---".
                            AllocationTitleValue(titleValue, value.ifEmpty { "---" })
                        }

                        AllocationsWithTheSamePercentage(percentage, valuesWithTitles)
                    }

                // sortedByDescending is stable, so groups with equal percent keep their sequence
                // order; start dates end up ascending.
                GroupedAllocations(startDate, allocations.sortedByDescending { it.percentage })
            }.sortedBy { it.startDate }
    }

    fun foldAllocations(
        onTitlesException: (Throwable) -> Unit,
        onAllocationsException: (Throwable) -> Unit,
        onSuccess: (List<GroupedAllocations>) -> Unit
    ) {
        // If both loads failed, and the titles failure is a NO_DATA UrException but the
        // allocations failure is not, the allocations error is reported. Otherwise a titles
        // failure takes precedence over an allocations failure.
        if (titlesResult.isFailure &&
            allocationsResult.isFailure &&
            titlesResult.exceptionOrNull()!!.let { it is UrException && it.errorType == ErrorType.NO_DATA } &&
            allocationsResult.exceptionOrNull()!!
                .let { it !is UrException || it.errorType != ErrorType.NO_DATA }
        ) {
            onAllocationsException(allocationsResult.exceptionOrNull()!!)
        } else if (titlesResult.isFailure) {
            onTitlesException(titlesResult.exceptionOrNull()!!)
        } else if (allocationsResult.isFailure) {
            onAllocationsException(allocationsResult.exceptionOrNull()!!)
        } else {
            onSuccess(groupedAllocations())
        }
    }
}
