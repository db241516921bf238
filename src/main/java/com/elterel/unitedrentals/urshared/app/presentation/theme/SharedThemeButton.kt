/*
 * Button styles filled, outlined and text, serialized by their constant names.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

@Serializable
enum class SharedThemeButton {
    filled,
    outlined,
    text
}
