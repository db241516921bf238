package com.elterel.unitedrentals.urshared.app.utils

/**
 * cross-platform abstraction for number formatting.
 */
interface SharedNumberFormatter {
    /**
     * By default no fraction digit is forced and at most one is kept.
     */
    fun format(value: Double, minFractionDigits: Int = 0, maxFractionDigits: Int = 1): String
}
