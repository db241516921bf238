/*
 * Builds a developer-options screen that places the smart briefing widget and a note card in a
 * scrollable column, with a full-screen progress bar layered above them. Each widget callback that
 * leaves the screen first writes a restore marker into the current back stack entry's saved state
 * and then navigates to a pickup, equipment-extension or invoice-details route. Three saveable
 * flags hold the screen's local UI state. The file also holds a preview and a circular icon badge
 * used to draw icons on a tinted circle.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.settings.viewdata.SmartBriefingViewData
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingCategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingState
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

/**
 * Alert count passed to the status badge in the preview below.
 */
const val SMART_BRIEFING_ALERTS_COUNT = 2

@Composable
fun SmartBriefingDeveloperOptionView(
    data: SmartBriefingViewData,
    navController: NavController
) {
    // rememberSaveable keeps these flags across configuration changes; isMissingPo decides whether
    // MISSING_PO is handed to the widget and is cleared again by onDeleteMissingPOResponse.
    var isMissingPo by rememberSaveable { mutableStateOf(false) }
    var showInvoice by rememberSaveable { mutableStateOf(false) }
    var isLoading by rememberSaveable { mutableStateOf(false) }

    // Marks the current back stack entry with "settings_restore_screen" = "SMART_BRIEFING"; the
    // safe calls make this a no-op when there is no current entry or saved state handle.
    val dismiss = {
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "settings_restore_screen",
            "SMART_BRIEFING"
        )
    }

    Box(modifier = Modifier
        .background(getThemeColor().surfaceContainer)
        .fillMaxSize()
    ) {
        // Box stacks its children, so this column lies underneath the progress bar that is
        // declared after it.
        Column(modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxSize()) {
            // For pickups, the first id becomes the target id; an empty list navigates nowhere,
            // [A] goes to requestPickupSelected(A, [A]) and [A, B] goes to requestPickupSubmit(A,
            // [A, B]).
            SmartBriefingWidgetView(
                onSubmitPickupSelected = { ids ->
                    ids.firstOrNull()?.let { tid ->
                        val route = if (ids.size > 1) NavigationRoutes.requestPickupSubmit(tid, ids)
                        else NavigationRoutes.requestPickupSelected(tid, ids)
                        // dismiss runs before navigating so the marker lands on this screen's
                        // entry rather than on the destination's entry.
                        dismiss()
                        NavigationUtils.navigateSafely(navController, route)
                    }
                },
                onExtendEquipment = { contractId, _ ->
                    dismiss()
                    NavigationUtils.navigateSafely(navController, NavigationRoutes.extendEquipment(contractId))
                },
                onAddPOSubscriptionResponse = if (isMissingPo) SmartBriefingCategory.MISSING_PO else null,
                onDeleteMissingPOResponse = { isMissingPo = false },
                onInvoiceInNeedOfAttentionSelected = { invoice: Invoice ->
                    showInvoice = true
                    dismiss()
                    NavigationUtils.navigateSafely(navController, NavigationRoutes.invoiceDetails(invoice.invoiceId.id, invoice.invoiceId.sequenceId))
                },
                onNavigateToTransaction = { invoice: Invoice ->
                    dismiss()
                    NavigationUtils.navigateSafely(navController, NavigationRoutes.invoiceDetails(invoice.invoiceId.id, invoice.invoiceId.sequenceId))
                },
                onRefreshWidgetList = { isLoading = true }
            )
            // The note card follows the widget inside the same scrolling column.
            SmartBriefingDeveloperNote()
        }
        // Drawn last so it covers the column; its visibility follows isLoading, which only
        // onRefreshWidgetList sets here.
        FullScreenProgressBar(isLoading, 1f, 0)
    }
}

/**
 * Card with a primary-container background that shows the developer note string resource.
 */
@Composable
internal fun SmartBriefingDeveloperNote() {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getSpacing().default, vertical = getSpacing().small),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = getThemeColor().primaryContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Text(
            text = stringResource(id = R.string.smart_briefing_developer_note),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(getSpacing().default),
            color = getThemeColor().onPrimaryContainer
        )
    }
}

/**
 * Previews only the status badge and the start-scan button, so it needs no view data or navigation
 * controller.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun SmartBriefingDeveloperOptionViewPreview() {
    UrAppTheme {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(getThemeColor().surfaceContainer)
        ) {
            // Shows the NeedsAttention state with SMART_BRIEFING_ALERTS_COUNT as its count.
            StatusBadgeView(state = SmartBriefingState.NeedsAttention, count = SMART_BRIEFING_ALERTS_COUNT)
            Spacer(modifier = Modifier.height(getSpacing().default))
            SmartBriefingStartScanButton(onClick = {})
        }
    }
}

/**
 * Draws the icon centred on a circle of the given size, using the label as the content description
 * for accessibility.
 */
@Composable
fun SmartBriefingIconBadge(
    icon: ImageVector,
    label: String,
    contentColor: Color,
    size: Dp = 32.dp
) {
    // The circle is filled with contentColor at 8% alpha, so the background is a faint tint of the
    // icon's own colour.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(contentColor.copy(alpha = 0.08f)),
        contentAlignment = Alignment.Center
    ) {
        // The icon takes half the badge size, so the default 32dp badge holds a 16dp icon.
        UrIcon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(size / 2),
            tint = contentColor
        )
    }
}
