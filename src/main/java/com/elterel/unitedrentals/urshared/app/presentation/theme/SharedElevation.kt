/*
 * Elevation steps serialized by constant name, so renaming a constant changes the encoded value.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

@Serializable
enum class SharedElevation {
    small,
    medium,
    large,
    extraLarge
}
