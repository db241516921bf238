package com.elterel.unitedrentals.equipment.detail.contract

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.atSystemDefaultZone
import com.elterel.unitedrentals.util.extensions.toCurrencyString

/**
 * A contract counts as billable only while it is open. The total is formatted in the contract's
 * own currency.
 */
fun ContractEntity.mapToContractDetailViewModel(
        isRateCalendarAvailable: Boolean,
        dateFormatter: AppDateFormatter
) = ContractInfo(
        id = id,
        isContractOpen = isOpen,
        duration = getDurationDatesTexts(dateFormatter),
        poNumber = poNumber,
        totalRentalAmount = estimatedTotal.toCurrencyString(false, currency),
        orderedByName = dalOrdererName,
        requestedByName = dalRequesterName,
        approvedByName = dalApproverName,
        isRateCalendarAvailable = isRateCalendarAvailable
)

private fun ContractEntity.getDurationDatesTexts(dateFormatter: AppDateFormatter): String {
    // Start and end go through the same zone conversion, so both ends of the displayed range use
    // one zone.
    return dateFormatter.formatDateRange(contractStartBranchDateTime().atSystemDefaultZone(), contractEndBranchDateTime().atSystemDefaultZone())
}
