package com.elterel.unitedrentals.util.compose

/**
 * Enum defining the icon and behavior of the AppBar navigation button.
 */
enum class NavigationButtonType {
    /**
     * BACK is the default BaseScreenInfo uses when no type is given.
     */
    BACK,
    CLOSE
}
