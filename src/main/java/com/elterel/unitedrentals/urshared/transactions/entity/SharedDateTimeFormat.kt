/*
 * Lists five choices for how a date and time are laid out.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class SharedDateTimeFormat {
    DATE_AND_TIME,
    TIME_AND_DATE,
    TIME_ONLY,
    DATE_ONLY,
    DATE_AND_TIME_BRANCH_TIME_ZONE
}
