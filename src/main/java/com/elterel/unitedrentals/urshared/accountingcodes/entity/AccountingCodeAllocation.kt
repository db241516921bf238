/*
 * One split entry of an accounting code, with its sequence number, percent and start date.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.entity

import kotlinx.datetime.LocalDateTime

data class AccountingCodeAllocation(
    val id: String,
    val value: String,
    val codeType: AccountingCodeType,
    val splitSeqNum: Int,
    val splitPercent: Int,
    val splitStartDate: LocalDateTime
)
