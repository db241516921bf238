/*
 * Reason code categories, each mapped to a short string.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.entity

enum class ReasonCodeType(val value: String) {
    SERVICE_REQUEST("SQ"),
    BRANCH_TYPE("BT");

    companion object {
        fun fromValue(value: String): ReasonCodeType? {
            // Exact, case-sensitive match; unknown strings return null.
            return entries.firstOrNull { it.value == value }
        }
    }
}
