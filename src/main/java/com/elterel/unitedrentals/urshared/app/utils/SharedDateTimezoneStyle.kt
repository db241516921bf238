package com.elterel.unitedrentals.urshared.app.utils

/**
 * Selects how the time zone is shown next to a formatted time.
 */
enum class SharedDateTimezoneStyle {
    TEXT_SHORT,     // e.g., "PST", "EDT"
    TEXT_LONG,      // e.g., "Pacific Standard Time", "Eastern Daylight Time"
    GMT_OFFSET      // e.g., "GMT-7", "GMT-4"
}
