/*
 * Lists four date styles, two time styles and one combined date-time style.
 */
package com.elterel.unitedrentals.urshared.app.utils.datetime

// Supported date formatting patterns
enum class DateFormatPattern {
    SHORT_DATE,
    MEDIUM_DATE,
    LONG_DATE,
    FULL_DATE,

    SHORT_TIME,
    MEDIUM_TIME,
    FULL_DATE_TIME
}
