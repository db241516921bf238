/*
 * Lets subclasses translate string keys through the text provider they are built with, either as
 * extensions or by passing the key.
 */
package com.elterel.unitedrentals.urshared.app.presentation.translation

/**
 * A base class for view data classes that require translations.
 */
abstract class BaseLocalizedViewData(
    protected val textProvider: SharedTextProvider,
) {
    fun String.localized(): String = localizedText(textProvider)

    /**
     * Both forms compile to localized(String) on the JVM; this rename avoids the clash.
     */
    @JvmName("localizedKey")
    fun localized(key: String): String = key.localized()

    protected fun String.localizedPlural(quantity: Int): String =
        localizedTextPlural(textProvider, quantity)

    @JvmName("localizedPluralKey")
    protected fun localizedPlural(key: String, quantity: Int): String = key.localizedPlural(quantity)
}
