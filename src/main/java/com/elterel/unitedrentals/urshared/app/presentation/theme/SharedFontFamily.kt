/*
 * Font family choices serialized by name, with prometo as the sole constant.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

@Serializable
enum class SharedFontFamily {
    prometo
}
