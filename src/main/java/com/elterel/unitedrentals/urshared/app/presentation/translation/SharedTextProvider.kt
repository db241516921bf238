package com.elterel.unitedrentals.urshared.app.presentation.translation

/**
 * An interface for looking up localized strings, including plurals, by key.
 */
interface SharedTextProvider {
    fun getText(key: String): String

    /**
     * Quantity lets the implementation choose the matching plural form for the language.
     */
    fun getTextPlural(key: String, quantity: Int): String
}
