/*
 * Declares a suspending lookup that returns the accounting code allocations of one transaction,
 * identified by its transaction id.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.repository

import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeAllocation

interface AccountingCodeAllocationsRepository {
    suspend fun get(params: Params): List<AccountingCodeAllocation>

    data class Params(val transId: String)
}
