package com.elterel.unitedrentals.util.compose

/**
 * Default screen information required to navigate to a string title.
 *
 * @property title the screen title to display.
 * @property navigationButtonType the type of action for the AppBar navigation button.
 * @property actionInfo info about action button to display on the top bar.
 */
open class BaseScreenInfo(
    open val title: String,
    open val navigationButtonType: NavigationButtonType = NavigationButtonType.BACK,
    open val actionInfo: AppBarActionInfo? = null
)
