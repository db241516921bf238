/*
 * Builds the Smart Briefing equipment sheet from a list of transactions, with one section per
 * contract. Transactions that have an attention category decide which contracts appear. Every
 * transaction on those contracts, whether or not it has a category, then becomes an equipment
 * entry in its contract's section. Entries within a section are ordered by name and then equipment
 * ID. Sections are ordered by their most urgent listed category, then by a return date for
 * past-due or due-soon sections, then by contract ID.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class SmartBriefingEquipmentGroupsFactory(
    private val transactionListItemMapper: TransactionListItemMapper,
    sharedTextProvider: SharedTextProvider
) : BaseLocalizedViewData(sharedTextProvider) {
    /**
     * Fails with IllegalArgumentException if any flagged transaction has a null or blank transId.
     * Fails with IllegalStateException if a finished section has no entry with a category from
     * orderedCategories.
     */
    fun build(transactions: List<Transaction>): SmartBriefingEquipmentSheetData {
        val relevantTransactions = transactions.filter { transaction ->
            transaction.smartBriefingAttentionCategory() != null
        }
        // A set, so a contract with several flagged transactions still yields one section.
        val transactionContractIds = relevantTransactions
            .map { transaction -> transaction.requiredSmartBriefingContractId() }
            .toSet()
        // Scans the full input rather than relevantTransactions, which pulls in unflagged
        // transactions that share a contract with a flagged one. Transactions whose transId is
        // null never match the set. A transaction listed twice with the same id is kept once.
        val contractTransactions = transactions
            .filter { transaction -> transactionContractIds.contains(transaction.transId) }
            .distinctBy { transaction -> transaction.id }

        // groupBy keeps the date order from the previous step, but the sections and their items
        // are re-sorted by their own comparators afterwards.
        val equipmentGroups = contractTransactions
            .sortedByRelevantDate()
            .groupBy { transaction -> transaction.requiredSmartBriefingContractId() }
            .map { (contractId, groupTransactions) ->
                SmartBriefingContractSection(
                    id = "contract_$contractId",
                    contractId = contractId,
                    title = "${localized("contract")} #$contractId",
                    items = groupTransactions.toSortedSmartBriefingEquipment()
                )
            }
            .sortedByRequiredOrder()

        return SmartBriefingEquipmentSheetData(contractSections = equipmentGroups)
    }

    private fun Transaction.toSmartBriefingEquipment(): SmartBriefingEquipment {
        // Without an attention category, the entry falls back to PICKUP_IN_PROGRESS.
        val priority = smartBriefingAttentionCategory()
            ?: SmartBriefingEquipmentCategory.PICKUP_IN_PROGRESS.takeIf {
                transactionStatus == TransactionStatus.SCHEDULED_FOR_PICKUP
            }
            ?: SmartBriefingEquipmentCategory.PICKUP_IN_PROGRESS
        val contractId = requiredSmartBriefingContractId()
        return SmartBriefingEquipment(
            contractId = contractId,
            status = transactionStatus,
            category = priority,
            filterCategories = smartBriefingFilterCategories(),
            sortDateTime = smartBriefingSortDateTime(),
            returnDateTime = returnDateTime,
            startDateTime = startDateTime,
            branch = branch,
            item = transactionListItem ?: transactionListItemMapper.mapEquipmentListItem(this),
            equipmentName = name,
            equipmentId = equipmentId.orEmpty(),
            jobsiteName = jobsite?.name,
            jobsiteAddress = jobsite?.address,
            orderedBy = rentalDetails?.orderedBy?.name ?: requestDetails?.requester?.name,
        )
    }

    /**
     * The transId doubles as the contract ID, used for section grouping, the section key and the
     * title.
     */
    private fun Transaction.requiredSmartBriefingContractId(): String =
        requireNotNull(transId?.takeIf { it.isNotBlank() }) {
            "Smart Briefing equipment requires a contract ID"
        }

    /**
     * Uses the same category fallback as toSmartBriefingEquipment. Return-oriented categories sort
     * by returnDateTime, while the two reservation categories sort by startDateTime. The when has
     * no else branch, so adding an enum value will not compile until it is mapped here.
     */
    private fun Transaction.smartBriefingSortDateTime() =
        when (
            smartBriefingAttentionCategory()
                ?: SmartBriefingEquipmentCategory.PICKUP_IN_PROGRESS.takeIf {
                    transactionStatus == TransactionStatus.SCHEDULED_FOR_PICKUP
                }
                ?: SmartBriefingEquipmentCategory.PICKUP_IN_PROGRESS
        ) {
            SmartBriefingEquipmentCategory.PAST_DUE,
            SmartBriefingEquipmentCategory.DUE_SOON,
            SmartBriefingEquipmentCategory.PICKUP_IN_PROGRESS -> returnDateTime
            SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION,
            SmartBriefingEquipmentCategory.VERIFY_RESERVATION -> startDateTime
        }

    private fun List<Transaction>.sortedByRelevantDate(): List<Transaction> {
        // A missing date maps to Long.MAX_VALUE, so undated transactions go last. sortedBy is
        // stable, so ties keep their input order.
        return sortedBy { transaction -> transaction.smartBriefingSortDateTime()?.toEpochMilliseconds() ?: Long.MAX_VALUE }
    }

    private fun List<Transaction>.toSortedSmartBriefingEquipment(): List<SmartBriefingEquipment> {
        return map { transaction -> transaction.toSmartBriefingEquipment() }
            .sortedWith(::compareEquipment)
    }

    /**
     * Equal buckets fall through to a name comparison that ignores case and surrounding spaces.
     * For example, "auger" and " AUGER" tie and are then ordered by equipment ID. "10 ft Ladder"
     * sorts before "Auger" because its bucket is 0.
     */
    private fun compareEquipment(
        left: SmartBriefingEquipment,
        right: SmartBriefingEquipment
    ): Int {
        val nameBucketComparison = equipmentNameBucket(left.equipmentName)
            .compareTo(equipmentNameBucket(right.equipmentName))
        if (nameBucketComparison != 0) return nameBucketComparison

        val leftName = left.equipmentName.trim().uppercase()
        val rightName = right.equipmentName.trim().uppercase()
        val nameComparison = leftName.compareTo(rightName)
        if (nameComparison != 0) return nameComparison

        return compareIdentifiers(left.equipmentId, right.equipmentId)
    }

    // Names starting with a digit sort before all others.
    private fun equipmentNameBucket(name: String): Int =
        if (name.trim().firstOrNull()?.isDigit() == true) 0 else 1

    /**
     * The system time zone is read once, so every date comparison in this sort converts instants
     * in the same zone.
     */
    private fun List<SmartBriefingContractSection>.sortedByRequiredOrder(): List<SmartBriefingContractSection> {
        val timeZone = TimeZone.currentSystemDefault()
        return sortedWith { left, right ->
            compareGroups(left, right, timeZone)
        }
    }

    /**
     * Returns zero only for identical contract IDs, which grouping prevents. Section order is
     * therefore fully determined.
     */
    private fun compareGroups(
        left: SmartBriefingContractSection,
        right: SmartBriefingContractSection,
        timeZone: TimeZone
    ): Int {
        val leftCategory = left.orderingCategory()
        val rightCategory = right.orderingCategory()
        // Each category has a distinct index, so equal priorities mean both sections share a
        // category. That is why the date branches below only check leftCategory.
        val accountIssueComparison = leftCategory.orderingPriority()
            .compareTo(rightCategory.orderingPriority())
        if (accountIssueComparison != 0) return accountIssueComparison

        // For PAST_DUE, the section whose oldest past-due return date is earlier comes first. A
        // section without such a date sorts after one that has it.
        if (leftCategory == SmartBriefingEquipmentCategory.PAST_DUE) {
            val pastDueDateComparison = compareDatesNullLast(
                left.oldestPastDueDate(timeZone),
                right.oldestPastDueDate(timeZone)
            )
            if (pastDueDateComparison != 0) return pastDueDateComparison
        }

        if (leftCategory == SmartBriefingEquipmentCategory.DUE_SOON) {
            val dueSoonDateComparison = compareDatesNullLast(
                left.earliestDueSoonDate(timeZone),
                right.earliestDueSoonDate(timeZone)
            )
            if (dueSoonDateComparison != 0) return dueSoonDateComparison
        }

        return compareIdentifiers(left.contractId, right.contractId)
    }

    /**
     * Picks the most urgent category found in any entry's filterCategories. Only the four listed
     * categories count, so a section whose entries carry only PICKUP_IN_PROGRESS or no filter
     * categories throws here, during the sort.
     */
    private fun SmartBriefingContractSection.orderingCategory(): SmartBriefingEquipmentCategory =
        items
            .asSequence()
            .flatMap { item -> item.filterCategories.asSequence() }
            .filter { category -> category in orderedCategories }
            .minByOrNull { category -> category.orderingPriority() }
            ?: error("Smart Briefing group has no orderable attention category: $contractId")

    /**
     * Matches on filterCategories rather than each entry's primary category. Entries with no
     * return date are skipped, and the result is null if none remain.
     */
    private fun SmartBriefingContractSection.oldestPastDueDate(timeZone: TimeZone): LocalDate? =
        items
            .asSequence()
            .filter { it.filterCategories.contains(SmartBriefingEquipmentCategory.PAST_DUE) }
            .mapNotNull { item -> item.returnDateTime?.toLocalDateTime(timeZone)?.date }
            .minOrNull()

    private fun SmartBriefingContractSection.earliestDueSoonDate(timeZone: TimeZone): LocalDate? =
        items
            .asSequence()
            .filter {
                it.filterCategories.contains(SmartBriefingEquipmentCategory.DUE_SOON)
            }
            .mapNotNull { item -> item.returnDateTime?.toLocalDateTime(timeZone)?.date }
            .minOrNull()

    /**
     * Nulls sort after any real date, and two nulls tie.
     */
    private fun compareDatesNullLast(left: LocalDate?, right: LocalDate?): Int =
        when {
            left == null && right == null -> 0
            left == null -> 1
            right == null -> -1
            else -> left.compareTo(right)
        }

    /**
     * Numeric IDs compare by value, so "9" comes before "10", whereas plain text order would put
     * "10" first. Equal values with different text, such as "007" and "7", fall through to text
     * order, as does any pair where either side is not a whole number.
     */
    private fun compareIdentifiers(left: String, right: String): Int {
        val leftNumber = left.toLongOrNull()
        val rightNumber = right.toLongOrNull()
        if (leftNumber != null && rightNumber != null) {
            val numberComparison = leftNumber.compareTo(rightNumber)
            if (numberComparison != 0) return numberComparison
        }
        return left.compareTo(right)
    }

    /**
     * Unlisted categories, such as PICKUP_IN_PROGRESS, rank after all listed ones.
     */
    private fun SmartBriefingEquipmentCategory.orderingPriority(): Int =
        orderedCategories.indexOf(this).takeIf { it >= 0 } ?: Int.MAX_VALUE

    private companion object {
        /**
         * The list order sets urgency: index 0, PAST_DUE, is the most urgent.
         */
        val orderedCategories = listOf(
            SmartBriefingEquipmentCategory.PAST_DUE,
            SmartBriefingEquipmentCategory.DUE_SOON,
            SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION,
            SmartBriefingEquipmentCategory.VERIFY_RESERVATION,
        )
    }
}
