/*
 * Code kinds; only ALLOCATION titles are matched to allocation values.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.entity

enum class AccountingCodeType {
    ALLOCATION, UNKNOWN
}
