/*
 * Defines a serializable record of allocation, split and transaction fields, all kept as nullable
 * strings.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codeallocations

import kotlinx.serialization.Serializable

/**
 * Percentages, dates and sequence numbers stay unparsed text, so callers must convert them.
 */
@Serializable
data class Result(
    val allocationId: String?,
    val allocationValue: String?,
    val codeType: String?,
    val splitEndDate: String?,
    val splitPerc: String?,
    val splitSeqNum: String?,
    val splitStartDate: String?,
    val transId: String?,
    val transSeqNum: String?
)
