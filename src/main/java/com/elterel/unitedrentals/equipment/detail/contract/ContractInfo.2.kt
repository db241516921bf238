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
        isBillable = isOpen(),
        duration = getDurationDatesTexts(dateFormatter),
        poNumber = poNumber,
        totalAmount = estimatedTotal.toCurrencyString(false, currency),
        createdBy = dalOrdererName,
        operator = dalRequesterName,
        approval = dalApproverName,
        rateCalendarAvailable = isRateCalendarAvailable
)

private fun ContractEntity.getDurationDatesTexts(dateFormatter: AppDateFormatter): String {
    // Start and end go through the same zone conversion, so both ends of the displayed range use
    // one zone.
    return dateFormatter.formatDateRange(atSystemDefaultZone(contractStartBranchDateTime()), atSystemDefaultZone(contractEndBranchDateTime()))
}
