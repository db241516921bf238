/*
 * Turns a remote allocations response into a list of AccountingCodeAllocation entities, requiring
 * every element and each of its fields to be present. A missing field raises IllegalStateException
 * inside the per-element loop. The catch rewraps it as UrException with NO_DATA, so one bad
 * element fails the whole response. After mapping, the list is rejected again if not a single
 * allocation is fully usable. The injected DateParser converts the numeric start date into a
 * date-time.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codeallocations.AccountingCodeAllocationsDto
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeAllocation
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeType
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser

class AccountingCodeAllocationsDataMapper(private val dateParser: DateParser) {

    fun map(dto: AccountingCodeAllocationsDto): List<AccountingCodeAllocation> {
        // A null result list is rejected at the end of this expression. A null element or any null
        // field stops mapping at the first problem found.
        val allocations = dto.result?.map { allocation ->
            try {
                if (allocation == null) throw IllegalStateException("allocation was null value")
                val allocationId = allocation.allocationId
                    ?: throw IllegalStateException("allocationId was null value")
                val allocationValue = allocation.allocationValue
                    ?: throw IllegalStateException("allocation was null value")
                val codeType = allocation.codeType ?: throw IllegalStateException("codeType was null value")
                val splitPerc = allocation.splitPerc ?: throw IllegalStateException("splitPerc was null value")
                val splitSeqNum = allocation.splitSeqNum
                    ?: throw IllegalStateException("splitSeqNum was null value")
                val splitStartDate = allocation.splitStartDate
                    ?: throw IllegalStateException("splitStartDate was null value")
                // splitPercent is the fraction scaled to whole percent and truncated toward zero,
                // e.g. 0.5 gives 50 and 0.333 gives 33.
                AccountingCodeAllocation(
                    id = allocationId,
                    value = allocationValue,
                    codeType = AccountingCodeTypeMapper.map(codeType),
                    splitPercent = (splitPerc.toDouble() * 100.0).toInt(),
                    splitSeqNum = splitSeqNum.toInt(),
                    splitStartDate = dateParser.localDateTimeFromInt(splitStartDate.toInt())
                )
            } catch (exception: IllegalStateException) {
                // Callers get a single error type for absent data; the original exception stays
                // attached as the cause.
                throw UrException(ErrorType.NO_DATA, exception)
            }
        } ?: throw UrException(ErrorType.NO_DATA, IllegalStateException("result was null value"))
        // This fails only when every entry is incomplete or of unknown type, so a mixed list
        // passes unchanged. An empty list also fails here.
        if (areFieldsNotAvailable(allocations)) { throw UrException(ErrorType.NO_DATA, IllegalStateException("Not all codes are available")) }
        return allocations
    }

    // True when no allocation has all of its fields filled in.
    private fun areFieldsNotAvailable(allocations: List<AccountingCodeAllocation>): Boolean {
        // all() on an empty list returns true, so an empty response counts as having no available
        // codes.
        return allocations.all { allocation ->
            allocation.id.isEmpty() || allocation.value.isEmpty() || allocation.codeType == AccountingCodeType.UNKNOWN
        }
    }
}
