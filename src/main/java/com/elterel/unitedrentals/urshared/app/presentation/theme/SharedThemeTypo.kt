/*
 * Lists text style identifiers as a serializable enum; each constant encodes as its own name.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

@Serializable
enum class SharedThemeTypo {
    largeTitle,
    title3,
    headline,
    subheadline,
    body,
    callout,
    footnote,
    caption1,
    caption2,
}
