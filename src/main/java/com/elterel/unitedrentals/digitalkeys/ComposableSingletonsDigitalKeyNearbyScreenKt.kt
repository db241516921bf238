package com.elterel.unitedrentals.digitalkeys

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar

/**
 * Static bottom bar for the Digital Keys nearby screen (equipment tab selected).
 */
internal object ComposableSingletonsDigitalKeyNearbyScreenKt {
    /**
     * Created once in this object, so the bottom bar lambda isn't rebuilt on recomposition.
     */
    val bottomBar: @Composable () -> Unit = {
        MainBottomBar(MainTab.EQUIPMENT_LIST)
    }
}
