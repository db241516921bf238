@file:JvmName("SharedTextProviderKt")

package com.elterel.unitedrentals.urshared.app.presentation.translation

/**
 * Get localized text from a string resource key using a TextProvider.
 */
fun String.localizedText(textProvider: SharedTextProvider): String =
    textProvider.getText(this)

/**
 * Get localized pluralized text from a string resource key using a TextProvider
 */
fun String.localizedTextPlural(textProvider: SharedTextProvider, quantity: Int): String =
    textProvider.getTextPlural(this, quantity)
