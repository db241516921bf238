/*
 * Holds one contract's summary: transaction id, dates, purchase-order number, charge estimates,
 * names and branch, with start and end kept both as String and as LocalDateTime.
 */
package com.elterel.unitedrentals.networkmodel.contracts

import com.elterel.unitedrentals.networkmodel.order.model.ContractChargeEstimates
import org.threeten.bp.LocalDateTime

data class ContractAttributes(
    val transactionId: String?,
    val startDate: String?,
    val dalStartDate: LocalDateTime?,
    val endDate: String?,
    val dalEndDate: LocalDateTime?,
    val openTransaction: Boolean?,
    val poNumber: String?,
    val chargeEstimates: ContractChargeEstimates?,
    val dalOrdererName: String? = "",
    val dalRequesterName: String? = "",
    val dalApproverName: String? = "",
    val extendable: Boolean? = null,
    val branchId:String?,

)
