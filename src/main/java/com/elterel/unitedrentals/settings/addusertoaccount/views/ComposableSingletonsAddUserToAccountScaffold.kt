/*
 * Keeps one composable lambda that draws the main bottom bar with the settings tab selected, held
 * in an object so every caller shares the same instance.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar

internal object ComposableSingletonsAddUserToAccountScaffold {
  internal val settingsBottomBar = composableLambdaInstance(-1434435069, false, @Composable {
      MainBottomBar(MainTab.SETTINGS)
  })
}
