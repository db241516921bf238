/*
 * Converts the remote code-type string to AccountingCodeType by exact, case-sensitive match,
 * sending every other value to UNKNOWN.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeType

private const val ALLOCATION = "A"

internal class AccountingCodeTypeMapper {

    companion object {
        fun map(type: String): AccountingCodeType {
            return when (type) {
                // Only this one code is recognised; "a" or " A" map to UNKNOWN.
                ALLOCATION -> AccountingCodeType.ALLOCATION
                else -> AccountingCodeType.UNKNOWN
            }
        }
    }
}
