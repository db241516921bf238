/*
 * Renders a developer settings screen driven entirely by a DeveloperOptionsViewData. A wrapping
 * row of buttons runs callbacks held in that data, and a column of switch sections below shows its
 * values and reports changes back through its callbacks. MoreOptionsContent keeps no state of its
 * own, so the caller must pass a new data object for a change to appear. The one exception is the
 * debug UI button, which is handled here using the screen's context.
 */
package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.util.BriroToHelper
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

// Body of the More Options content: the option buttons followed by the switch sections.
@Composable
@OptIn(ExperimentalLayoutApi::class)
fun MoreOptionsContent(
    data: DeveloperOptionsViewData,
) {
    // Paints the surfaceContainer theme color behind the whole content and anchors it at the
    // top-start corner.
    Box(
        modifier = Modifier
            .background(getThemeColor().surfaceContainer),
        contentAlignment = Alignment.TopStart
    ) {
        // LocalContext can only be read during composition, so it is captured here for the click
        // lambda below, which runs later outside composition.
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .padding(getSpacing().small),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // FlowRow moves buttons onto further lines when they don't fit the width, and
            // SpaceEvenly spreads the leftover space across each line.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // OptionButton takes either a literal label or a string resource id, so both kinds
                // are mixed in this row.
                OptionButton("Smart Briefing", data.onSmartBriefingClicked)
                OptionButton(R.string.developer_options_branch_view, data.onBranchesClicked)
                OptionButton("Employee Accounts", data.onEmployeeAccountSelectorClicked)
                // Any exception from opening the debug UI is only printed, so a failed launch
                // leaves the screen running instead of crashing it.
                OptionButton(R.string.open_chucker, {
                    try {
                        BriroToHelper.launchDebugUIWithWrapper(context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
                OptionButton(R.string.analytics_demo, data.onAnalyticsDemoClicked)
                OptionButton(R.string.simulate_crash, data.onSimulateCrash)
                OptionButton(R.string.clear_branch_cache, data.onClearBranchCache)
                OptionButton("Clear accounts cache", data.onClearAccountsCache)
                OptionButton("Clear account DAO", data.onClearAccountsDao)
            }
            CustomSpacer(2.dp)
            Spacer(modifier = Modifier.height(getSpacing().default))

            Column(
                modifier = Modifier
                    .padding(getSpacing().small),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // remember(data) keeps the same lambda across recompositions while the data key is
                // unchanged, giving each section a stable callback. A different data value creates
                // a fresh lambda bound to it.
                CrashlyticsSwitchSection(
                    data.isCrashlyticsOn,
                    remember(data) { { data.onChangeCrashlyticsState(it) } })
                OrsErrorsSwitchSection(
                    data.orsErrorsTurnedOn,
                    remember(data) { { data.onOrsErrorsChanged(it) } })
                NotifyOnRemoteConfigUpdateSwitchSection(
                    data.notifyOnRemoteConfigUpdateTurnedOn,
                    remember(data) { { data.onNotifyOnRemoteConfigUpdateChanged(it) } }
                )
                DigitalKeysMockSwitchSection(
                    data.digitalKeysMockTurnedOn,
                    remember(data) { { data.onDigitalKeysMockChanged(it) } }
                )
                // This section receives the current mock device count and forwards edits to the
                // data's change callback.
                DigitalKeysMockDeviceCountSection(
                    data.digitalKeysMockDeviceCount,
                    remember(data) { { data.onDigitalKeysMockDeviceCountChanged(it) } }
                )
                // This section gets two callbacks: one for switching the checker on or off, and
                // one for updating its visibility.
                FontAndStyleSwitchSection(
                    data.isFontAndStyleTurnedOn,
                    remember(data) { { data.onFontAndStyleCheckerChanged(it) } },
                    remember(data) { { data.onUpdateFontAndStyleVisibility(it) } }
                )
            }
        }
    }
}
