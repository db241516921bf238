/*
 * One display pair: a title and a trimmed value or placeholder.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.entity

data class AllocationTitleValue(
    val title: String,
    val value: String
)
