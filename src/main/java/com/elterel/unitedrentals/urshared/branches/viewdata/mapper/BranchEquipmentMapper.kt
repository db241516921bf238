package com.elterel.unitedrentals.urshared.branches.viewdata.mapper

import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.viewdata.BranchDetailsData
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentLocation
import kotlin.time.Instant

/**
 * Mapper for Branch and Transaction entities to BranchDetailsData.
 */
class BranchEquipmentMapper(
    private val dateFormatter: SharedDateFormatter
) {

    /**
     * Maps a Branch entity and list of Transaction entities to BranchDetailsData.
     *
     * @param branch The branch entity
     * @param transactions List of transaction entities for this branch
     * @return BranchDetailsData with calculated stats
     */
    fun mapToBranchDetailsData(branch: Branch, transactions: List<Transaction>): BranchDetailsData {
        // One location per transaction, in the same order; an empty transaction list yields zero
        // for both counts.
        val equipmentLocations = transactions.map { transaction ->
            mapTransactionToEquipmentLocation(transaction, branch)
        }

        // Every transaction counts as rented equipment, but only those whose additionalInfo
        // reports an active SIM count toward the active fleet; a null additionalInfo counts as
        // inactive.
        return BranchDetailsData(
            branch = branch,
            equipmentAtBranch = equipmentLocations,
            equipmentCount = equipmentLocations.size,
            equipmentActiveSimCount = equipmentLocations.count { it.simActive }
        )
    }

    /**
     * Maps a Transaction entity to an EquipmentLocation view data.
     */
    private fun mapTransactionToEquipmentLocation(
        transaction: Transaction,
        branch: Branch
    ): EquipmentLocation {
        // Get case location coordinates if available
        val caseLocation = transaction.location?.location

        // Extract address from branch
        val address = branch.address

        // Missing coordinates fall back to 0.0, which is itself a real point, so
        // hasValidCoordinates is what tells a real location from a missing one. A missing branch
        // address becomes an empty string.
        return EquipmentLocation(
            id = transaction.id,
            transId = transaction.transId,
            lineId = transaction.transLineId?.toString(),
            returnData = transaction.returnDateTime,
            duration = calculateDuration(transaction.startDateTime, transaction.returnDateTime),
            imagePath = transaction.imagePath,
            jobsiteName = transaction.jobsite?.name,
            name = transaction.name,
            address = address?.twoLineComposite ?: "",
            latitude = caseLocation?.latitude ?: 0.0,
            longitude = caseLocation?.longitude ?: 0.0,
            hasCoordinates = caseLocation?.latitude != null && caseLocation.longitude != null,
            simActive = transaction.additionalInfo?.simActive == true
        )
    }

    /**
     * Calculates and formats the rental duration between two instants.
     *
     * @param startDate Start of the rental period
     * @param endDate End of the rental period
     * @return "N/A" if either date is missing, otherwise "Less than a day", "1 day",
     * or the formatted start and end dates separated by " - "
     */
    private fun calculateDuration(startDate: Instant?, endDate: Instant?): String {
        // Without both ends no duration can be computed.
        if (startDate == null || endDate == null) {
            return "N/A"
        }

        // inWholeDays truncates toward zero. For example, 23 hours gives 0, 47 hours gives 1, and
        // 48 hours gives 2, which shows the date range instead.
        val durationInDays = (endDate - startDate).inWholeDays
        val formattedStartDate = dateFormatter.formatDate(startDate, SharedDateTimeFormat.DATE_AND_TIME)
        val formattedEndDate = dateFormatter.formatDate(endDate, SharedDateTimeFormat.DATE_AND_TIME)

        return when {
            durationInDays == 0L -> "Less than a day"
            durationInDays == 1L -> "1 day"
            else -> "$formattedStartDate - $formattedEndDate"
        }
    }
}
