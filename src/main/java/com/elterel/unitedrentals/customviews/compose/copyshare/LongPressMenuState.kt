/*
 * Mutable menu anchor and visibility shared between the long-press handler and the context menu.
 */
package com.elterel.unitedrentals.customviews.compose.copyshare

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

data class LongPressMenuState(
    val menuPosition: MutableState<Offset>,
    val showMenu: MutableState<Boolean>,
)
