/*
 * Enumerates four date format lengths, from SHORT to FULL.
 */
package com.elterel.unitedrentals.urshared.app.utils

enum class SharedDateFormatStyle {
    SHORT,
    MEDIUM,
    LONG,
    FULL
}
