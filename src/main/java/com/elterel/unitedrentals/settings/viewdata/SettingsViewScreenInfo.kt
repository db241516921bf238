/*
 * Pairs a settings screen with its title and passes the title to BaseScreenInfo.
 */
package com.elterel.unitedrentals.settings.viewdata

import com.elterel.unitedrentals.util.compose.BaseScreenInfo

data class SettingsViewScreenInfo(
    val screen: SettingsViewScreen,
    override val title: String
) : BaseScreenInfo(title = title)
