package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrTextWithClickableEmail
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerStatus
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.util.extensions.sendMail
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Shows why the control panel is disabled, with the equipment header, a title, a support email
 * link and an inactive slider.
 */
@Composable
private fun ControlPanelDisabledInfoView(
    equipmentData: LightTowerControlEquipmentViewData,
    title: String,
    info: String,
    isRefreshing: State<Boolean>,
    pullToRefreshState: PullRefreshState?
) {
    val context = LocalContext.current
    // With a null pullToRefreshState the box keeps its plain modifier, so the view neither
    // refreshes nor scrolls.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .let { modifier ->
                pullToRefreshState?.let { pullToRefreshState ->
                    modifier.pullRefresh(pullToRefreshState)
                } ?: modifier
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The column scrolls only when pull-to-refresh is on, because pullRefresh reacts to nested
        // scroll and needs scrollable content to get drag gestures.
        Column(
            modifier = Modifier.fillMaxWidth().let { modifier ->
                pullToRefreshState?.let{ modifier.verticalScroll(rememberScrollState()) } ?: modifier
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            ItemHeader(data = equipmentData)
            PrometoTitle(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing.default)
                    .padding(horizontal = spacing.large),
                text = title,
                textAlign = TextAlign.Center
            )
            UrTextWithClickableEmail(
                text = info,
                url = "support@company.example",
                style = themeTypo.bodyMedium.copy(textAlign = TextAlign.Center),
                onEmailClickFlow = remember(context) {
                    {
                        context.sendMail("support@company.example")
                    }
                }
            )
            Spacer(Modifier.height(spacing.default))
            // Shown fixed at OFF and disabled, with canScroll always false and no-op callbacks, so
            // it cannot change the light tower.
            LightTowerSlider(
                status = LightTowerStatus.OFF,
                canScroll = remember { mutableStateOf(false) },
                onActionSelected = {},
                enabled = false
            ) {}
        }
        // Placed after the column so the indicator draws on top of the content.
        pullToRefreshState?.let{
            PullRefreshIndicator(
                refreshing = isRefreshing.value,
                state = pullToRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
