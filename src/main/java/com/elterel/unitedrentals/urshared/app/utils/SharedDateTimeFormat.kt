/*
 * Enumerates the named date and time format choices that SharedDateFormatter maps to format
 * configs.
 */
package com.elterel.unitedrentals.urshared.app.utils

enum class SharedDateTimeFormat {
    DATE_AND_TIME,
    TIME_AND_DATE,
    TIME_ONLY,
    DATE_ONLY,
    DATE_AND_TIME_BRANCH_TIME_ZONE,
    DATE_ONLY_MEDIUM,
    DATE_ONLY_NO_YEAR,
    TIME_ONLY_WITH_TIME_ZONE,
    DATE_ONLY_LONG,
    DATE_ONLY_FULL,
    DATE_ONLY_NO_DAY,
    DAY_NAME_SHORT_AND_DAY,
    MONTH_NAME
}
