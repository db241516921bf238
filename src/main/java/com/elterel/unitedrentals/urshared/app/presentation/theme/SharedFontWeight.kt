/*
 * Font weights for the shared component API, serialized by constant name, so renaming a constant
 * changes the encoded value.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

/*
 * ------------------- Component Enums for API -------------------
 */
@Serializable
enum class SharedFontWeight {
    Normal,
    Medium,
    SemiBold,
    Bold,
    Black
}
