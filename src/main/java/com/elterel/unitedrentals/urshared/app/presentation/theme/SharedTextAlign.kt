/*
 * Horizontal text alignment options, encoded by their constant names when serialized.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

@Serializable
enum class SharedTextAlign {
    Start,
    Center,
    End
}
