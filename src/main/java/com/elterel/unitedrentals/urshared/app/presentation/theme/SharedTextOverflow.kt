/*
 * Ways to show text that exceeds its space, serialized by constant name.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

@Serializable
enum class SharedTextOverflow {
    Clip,
    Ellipsis,
    MiddleEllipsis,
    Visible,
    StartEllipsis
}
