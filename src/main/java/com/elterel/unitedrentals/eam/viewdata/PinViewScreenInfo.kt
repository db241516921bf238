/*
 * Holds the app bar setup for one pin view screen as a data class that overrides BaseScreenInfo's
 * title, navigation button and action.
 */
package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.util.compose.AppBarActionInfo
import com.elterel.unitedrentals.util.compose.BaseScreenInfo
import com.elterel.unitedrentals.util.compose.NavigationButtonType

/**
 * Title goes to BaseScreenInfo and is also overridden; unlike the other fields, alternativeTitle
 * is Compose MutableState, so it can change after construction.
 */
data class PinViewScreenInfo (
    val screen: PinViewScreen,
    val selectedItem: PinViewDataModel?,
    override val title: String,
    val isSearchEnabled: Boolean,
    override val navigationButtonType: NavigationButtonType = NavigationButtonType.BACK,
    override val actionInfo: AppBarActionInfo? = null,
    val alternativeTitle: MutableState<String>? = null
    ): BaseScreenInfo(title)
