/*
 * Builds the details view for one jobsite by turning each transaction into an equipment location
 * row, then counting the rows and their active-SIM flags. The branch, contacts and loading flag
 * are passed through unchanged, and the class keeps no state between calls.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentLocation
import com.elterel.unitedrentals.urshared.transactions.viewdata.JobsiteEquipmentDetails
import kotlin.time.Instant

/**
 * Mapper for converting transactions at a jobsite to jobsite equipment details.
 */
class JobsiteEquipmentMapper {

    /**
     * Transactions are not checked against the jobsite, so every one passed in becomes a row in
     * the result.
     */
    fun mapToJobsiteEquipmentDetails(
        jobsite: Jobsite,
        transactions: List<Transaction>,
        servicingBranch: Branch? = null,
        relatedContacts: List<OnsiteContact> = emptyList(),
        contactsLoading: Boolean = false
    ): JobsiteEquipmentDetails {
        val equipmentList = transactions.map { transaction ->
            mapTransactionToEquipment(transaction)
        }

        // equipmentCount counts transactions, not on-rent quantities, so one transaction with
        // several units counts once.
        return JobsiteEquipmentDetails(
            jobsite = jobsite,
            equipmentLocation = equipmentList,
            equipmentCount = equipmentList.size,
            equipmentActiveSimCount = equipmentList.count { it.simActive },
            servicingBranch = servicingBranch,
            relatedContacts = relatedContacts,
            contactsLoading = contactsLoading
        )
    }

    private fun mapTransactionToEquipment(transaction: Transaction): EquipmentLocation {
        // A missing location gives 0.0 for both coordinates; hasCoordinates is what tells a
        // missing position apart from a real one.
        val coordinate = transaction.location?.location
        val jobsiteAddress = transaction.jobsite?.address

        return EquipmentLocation(
            id = transaction.id,
            transId = transaction.transId,
            lineId = transaction.transLineId?.toString(),
            returnData = transaction.returnDateTime,
            duration = calculateDuration(transaction.startDateTime, transaction.returnDateTime),
            imagePath = transaction.imagePath,
            jobsiteName = transaction.jobsite?.name,
            name = transaction.name,
            address = jobsiteAddress?.twoLineComposite ?: "",
            latitude = coordinate?.latitude ?: 0.0,
            longitude = coordinate?.longitude ?: 0.0,
            hasCoordinates = coordinate?.latitude != null && coordinate.longitude != null,
            simActive = transaction.additionalInfo?.simActive == true
        )
    }

    private fun calculateDuration(startDate: Instant?, endDate: Instant?): String {
        // If either end is missing, the text is "N/A" and no arithmetic is done.
        if (startDate == null || endDate == null) return "N/A"

        // inWholeDays truncates, so 23 hours gives 0 ("Less than a day") and 47 hours gives 1 ("1
        // day").
        val days = (endDate - startDate).inWholeDays
        return when {
            days == 0L -> "Less than a day"
            days == 1L -> "1 day"
            else -> "$days days"
        }
    }
}
