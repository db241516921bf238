/*
 * Holds one shared bottom-bar lambda that shows the main bar with the equipment list tab selected.
 */
package com.elterel.unitedrentals.equipment.list.views

import androidx.compose.runtime.Composable

import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar

internal object ComposableSingletonsNewEquipmentListScreenKt {
  internal val bottomBar: @Composable () -> Unit =
      @Composable {
        MainBottomBar(MainTab.EQUIPMENT_LIST)
      }
}
