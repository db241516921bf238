/*
 * Enumerates four named custom date format styles.
 */
package com.elterel.unitedrentals.urshared.app.utils

enum class SharedCustomDateFormatStyle {
    MONTH_AND_DAY,
    MONTH_AND_YEAR,
    DAY_NAME_SHORT_AND_DAY,
    MONTH_NAME
}
