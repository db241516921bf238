package com.elterel.unitedrentals.login.provider

import android.util.Patterns
import java.util.regex.Pattern

/**
 * Patterns the text validators match input against.
 */
class PatternProvider {

    fun provideEmailPattern(): Pattern = Patterns.EMAIL_ADDRESS

    /** Canadian postal code, "A1A 1A1" with an optional space. */
    fun provideCaZipPattern(): Pattern = CA_ZIP_PATTERN

    fun provideUsZipPattern(): Pattern = US_ZIP_PATTERN

    /** Accented letters from U+00C0 to U+017E, less the ones the backend accepts. */
    fun provideDiacriticalMarksPattern(): Pattern = DIACRITICAL_MARKS_PATTERN

    fun providePinPattern(): Pattern = PIN_PATTERN

    private companion object {
        // Five digits, or ZIP+4 in the form the zip mask types ("00000-0000").
        val US_ZIP_PATTERN: Pattern = Pattern.compile("^\\d{5}(-\\d{4})?$")
        val CA_ZIP_PATTERN: Pattern = Pattern.compile("^[A-Za-z]\\d[A-Za-z] ?\\d[A-Za-z]\\d$")
        val DIACRITICAL_MARKS_PATTERN: Pattern = Pattern.compile("[\\u00C0-\\u017E&&[^æäöüÖÜÄÆÛÉà§éôÀ÷°]]")
        val PIN_PATTERN: Pattern = Pattern.compile("^\\d+$")
    }
}
