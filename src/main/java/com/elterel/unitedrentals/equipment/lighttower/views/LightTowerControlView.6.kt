package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Shown when the user lacks permission. It passes null where the other variant passes a
 * PullRefreshState, so only the offline view receives a pull state from its caller.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ControlPanelNoPermissionView(
    data: LightTowerControlEquipmentViewData
) {
    // Fixed refresh state; no pull-to-refresh state is passed for this view
    val isRefreshing = remember { mutableStateOf(false) }

    ControlPanelDisabledInfoView(
        data,
        stringResource(R.string.remote_light_tower_enable_remote_operation),
        stringResource(R.string.remote_light_tower_no_permission),
        isRefreshing,
        null
    )
}

/**
 * Shown when the tower is not reporting. Refresh flag and pull state come from the caller so this
 * view follows the screen's refresh cycle.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ControlPanelNotActiveView(
    data: LightTowerControlEquipmentViewData,
    isRefreshing: State<Boolean>,
    pullToRefreshState: PullRefreshState
) {
    ControlPanelDisabledInfoView(
        data,
        stringResource(R.string.remote_light_tower_connection_alert_offline),
        stringResource(R.string.remote_light_tower_not_reporting),
        isRefreshing,
        pullToRefreshState
    )
}

/**
 * Fills its parent and centres the icon and label both ways, so it can take the slider's place in
 * the same space.
 */
@Composable
fun DisabledSliderContent() {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = spacing.default),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(R.drawable.no_remote_control),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )

        UrText(
            text = stringResource(R.string.remote_light_tower_remote_control_disabled),
            modifier = Modifier.padding(start = spacing.small),
            style = themeTypo.bodySmall
        )
    }
}
