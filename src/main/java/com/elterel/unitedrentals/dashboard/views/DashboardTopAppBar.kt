/*
 * Builds the dashboard's top app bar in Compose. The public DashboardTopAppBar puts an account
 * selector in the title slot. Its actions slot holds any caller-supplied actions, then the branch
 * locator icon, then the edit-dashboard icon. closeSnackBarOnTap, given the passed
 * SnackbarHostState, is the last step of the bar's modifier chain. Clicks are not handled here:
 * each icon and the account selector forward them to callbacks from the caller or from
 * DashboardBranchLocatorButtonData.
 */
package com.elterel.unitedrentals.dashboard.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.dashboard.viewdata.DashboardBranchLocatorButtonData
import com.elterel.unitedrentals.invoices.views.components.AccountSelectorDropDown
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNUSED_PARAMETER")
@Composable
private fun DashboardTopAppBar(
    hasAlerts: Boolean,
    onAlertsClick: () -> Unit,
    onPaymentWarningsClick: () -> Unit,
    onSignOutClick: () -> Unit,
) {
    // Draws a bare Material 3 bar: empty title and actions, and a Badge wrapping a 4 dp box as the
    // navigation icon.
    TopAppBar(
        title = { /*no-op*/ },
        navigationIcon = { Badge { Box(modifier = Modifier.size(4.dp)) } },
        actions = { /*no-op*/ },
    )
}

@Composable
fun DashboardTopAppBar(
    snackbarHostState: SnackbarHostState,
    accountName: String,
    accountNumber: String,
    onAccountClicked: () -> Unit,
    onEditDashboardClicked: () -> Unit,
    branchLocatorButtonData: DashboardBranchLocatorButtonData,
    additionalActions: (@Composable () -> Unit)? = null
) {
    // Fixed at 56 dp high and full width. Actions are emitted in a set order: additionalActions if
    // non-null, then the branch locator, then the edit icon.
    UrTopAppBar(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .closeSnackBarOnTap(snackbarHostState),
        title = {
            DashboardAccountSelector(accountName, accountNumber, onAccountClicked)
        },
        actions = {
            additionalActions?.invoke()
            DashboardBranchLocatorIcon(branchLocatorButtonData)
            EditDashboardIcon(onEditDashboardClicked)
        }
    )
}

@Composable
private fun EditDashboardIcon(onEditDashboardClicked: () -> Unit) {
    // Wraps the icon with default horizontal spacing so it sits apart from its neighbours in the
    // actions row.
    Box(
        modifier = Modifier
            .padding(horizontal = spacing.default),
        contentAlignment = Alignment.TopStart
    ) {
        // Uses a vertical three-dot icon with a localized edit_dashboard description. A tap calls
        // onEditDashboardClicked. The background is the outline colour at 65% alpha.
        UrIcon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = stringResource(R.string.edit_dashboard),
            modifier = Modifier.clickable { onEditDashboardClicked() },
            tint = themeColor.primary,
            background = themeColor.outline.copy(alpha = 0.65f),
        )
    }
}

@Composable
fun DashboardBranchLocatorIcon(data: DashboardBranchLocatorButtonData) {
    // The badge lambda draws something only while showBadge.value is true. Otherwise the icon
    // renders without any badge.
    BadgedBox(
        badge = {
            if (data.showBadge.value) {
                // An empty Badge draws just a dot. It is shifted 8 dp left and 2 dp up so it
                // overlaps the icon's corner more tightly.
                Badge(
                    modifier = Modifier.offset(x = (-8).dp, y = (-2).dp),
                    content = { }
                )
            }
        },
        modifier = Modifier
            .padding(horizontal = spacing.default)
    ) {
        // Drawn at 28 dp with the same tint and background as the edit icon. A tap invokes
        // data.onClick.
        UrIcon(
            imageVector = Icons.Default.LocationOn,
            contentDescription = "Branch locator",
            modifier = Modifier
                .clickable { data.onClick.invoke() }
                .size(28.dp),
            tint = themeColor.primary,
            background = themeColor.outline.copy(alpha = 0.65f),
            // Only shown as active when location is on and permission is granted
            enabled = (data.isLocationEnabled.value && data.isPermissionGranted.value)
        )
    }
}

@Composable
private fun DashboardAccountSelector(
    accountName: String,
    accountNumber: String,
    onAccountClicked: () -> Unit
) {
    // The selector is only drawn when an account number exists. For example, a name with an empty
    // number ("") renders nothing and leaves the title slot blank.
    if (accountNumber.isNotEmpty()) {
        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            AccountSelectorDropDown(
                accountName = accountName,
                accountNumber = accountNumber,
                onAccountClick = onAccountClicked
            )
        }
    }
}
