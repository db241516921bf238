/*
 * Draws the smart briefing card: a title, a header with the total count of items needing
 * attention, and four tappable category rows, each of which opens a SmartBriefingBottomSheet for
 * its category. SmartBriefingWidgetView takes its groups from the caller, or from a Koin-provided
 * SmartBriefingViewModel when none are passed, and hands them to Content. Content owns the
 * selected category and a submitting flag. Tapping a row sets the category, which shows the sheet;
 * pickup and extension actions in the sheet raise the flag, close the sheet and forward to the
 * caller's callbacks. Counts, severity colours and the summary line come from the
 * SmartBriefingGroups extensions at the end.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.QuestionMark
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingCategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentSubcategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingSeverityBand
import com.elterel.unitedrentals.smartbriefing.viewdata.invoiceSummaryDescription
import com.elterel.unitedrentals.smartbriefing.viewdata.invoiceUnpaidCount
import com.elterel.unitedrentals.smartbriefing.viewdata.missingPoSummaryDescription
import com.elterel.unitedrentals.smartbriefing.viewdata.missingPoTotalCount
import com.elterel.unitedrentals.smartbriefing.viewmodels.SmartBriefingViewModel
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import org.koin.androidx.compose.koinViewModel

/**
 * Entry point with two data sources. Passing groups uses them as they are, with a loading state
 * that stays false. Passing null resolves a SmartBriefingViewModel through Koin and collects its
 * groups and isLoading flows. Every callback reaches Content unchanged in both cases.
 */
@Composable
fun SmartBriefingWidgetView(
    groups: State<SmartBriefingGroups>? = null,
    requestPickupClick: (List<String>) -> Unit = {},
    extendContractClick: (String, String) -> Unit = { _, _ -> },
    restoreCategory: SmartBriefingCategory? = null,
    onRestoreCategoryConsumed: () -> Unit = {},
    onMissingPoInvoiceClick: (Invoice) -> Unit = {},
    onInvoiceDetailsClick: (Invoice) -> Unit = {},
    onExternalNavigationStarted: () -> Unit = {},
) {
    // The early return keeps the view model from being resolved at all when the caller supplies
    // its own groups, for example in previews or hosts that already hold the data.
    groups?.let {
        Content(
            groups = groups,
            isLoading = remember { mutableStateOf(false) },
            requestPickupClick = requestPickupClick,
            extendContractClick = extendContractClick,
            restoreCategory = restoreCategory,
            onRestoreCategoryConsumed = onRestoreCategoryConsumed,
            onMissingPoInvoiceClick = onMissingPoInvoiceClick,
            onInvoiceDetailsClick = onInvoiceDetailsClick,
            onExternalNavigationStarted = onExternalNavigationStarted,
        )
        return
    }

    val vm = koinViewModel<SmartBriefingViewModel>()

    Content(
        groups = vm.groups.collectAsState(),
        isLoading = vm.isLoading.collectAsState(),
        requestPickupClick = requestPickupClick,
        extendContractClick = extendContractClick,
        restoreCategory = restoreCategory,
        onRestoreCategoryConsumed = onRestoreCategoryConsumed,
        onMissingPoInvoiceClick = onMissingPoInvoiceClick,
        onInvoiceDetailsClick = onInvoiceDetailsClick,
        onExternalNavigationStarted = onExternalNavigationStarted,
    )
}

/**
 * Holds the UI state shared by the card and the bottom sheet. selectedCategory decides whether a
 * sheet is shown and which one. isSubmitting joins the external loading flag to drive one progress
 * overlay. The card writes the category, and the sheet's callbacks clear it.
 */
@Composable
private fun Content(
    groups: State<SmartBriefingGroups>,
    isLoading: State<Boolean>,
    requestPickupClick: (List<String>) -> Unit,
    extendContractClick: (String, String) -> Unit,
    restoreCategory: SmartBriefingCategory?,
    onRestoreCategoryConsumed: () -> Unit,
    onMissingPoInvoiceClick: (Invoice) -> Unit,
    onInvoiceDetailsClick: (Invoice) -> Unit,
    onExternalNavigationStarted: () -> Unit,
) {
    // State variable to hold the selected category for the bottom sheet
    var selectedCategory by remember { mutableStateOf<SmartBriefingCategory?>(null) }
    // Set when the sheet starts a pickup or extension request, so the progress overlay appears
    // before the caller's navigation happens.
    var isSubmitting by remember { mutableStateOf(false) }

    // Keyed on restoreCategory, so it runs again only when the caller passes a different value. A
    // non-null value reopens that category's sheet, and the caller is then told the value has been
    // applied. Null does nothing and leaves any open sheet in place.
    LaunchedEffect(restoreCategory) {
        if (restoreCategory != null) {
            selectedCategory = restoreCategory
            onRestoreCategoryConsumed()
        }
    }

    // Open the sheet corresponding to the selected category
    selectedCategory?.let { category ->
        SmartBriefingBottomSheet(
            category = category,
            onDismissRequest = { selectedCategory = null },
            groups = groups,
            requestPickupClick = { transactionIds ->
                isSubmitting = true
                onExternalNavigationStarted()
                selectedCategory = null
                requestPickupClick(transactionIds)
            },
            extendContractClick = { contractId, transactionId ->
                isSubmitting = true
                onExternalNavigationStarted()
                selectedCategory = null
                extendContractClick(contractId, transactionId)
            },
            onMissingPoInvoiceClick = onMissingPoInvoiceClick,
            onInvoiceDetailsClick = { invoice ->
                selectedCategory = null
                onInvoiceDetailsClick(invoice)
            },
        )
    }

    // The progress bar is drawn after the widget inside the same Box, so it is placed over the
    // card rather than beside it.
    Box(
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .padding(spacing.default),
    ) {
        // Reads groups.value here, so this part recomposes whenever the collected groups change.
        DashboardWidget(groups = groups.value) { category ->
            // Update the selected category to trigger the bottom sheet
            selectedCategory = category
        }
        // The overlay shows while either the view model is loading or a sheet action has been
        // submitted.
        FullScreenProgressBar(isLoading.value || isSubmitting, 1f, 0)
    }
}

/**
 * Turns SmartBriefingGroups into the counts the card displays and reports which category row was
 * tapped. It keeps no state of its own, and every row's onClick maps to exactly one
 * SmartBriefingCategory value.
 */
@Composable
private fun DashboardWidget(
    groups: SmartBriefingGroups,
    onCategoryClick: (SmartBriefingCategory) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Counts every equipment item across all contract groups, so a contract with four items adds
    // four.
    val totalItems = groups.contractGroups.sumOf { it.items.size }
    // Only contracts with at least one item are counted. Groups with 3, 0 and 2 items give 2.
    val totalContracts = groups.contractGroups.count { it.items.isNotEmpty() }
    val invoiceCount = groups.invoiceUnpaidCount()
    val missingPoCount = groups.missingPoTotalCount()
    // The header total adds items, unpaid invoices and missing PO items; for example, contracts
    // with 3, 2 and 0 items, 1 unpaid invoice and 2 missing PO give 5 + 1 + 2 = 8.
    val actionableItems = totalItems + invoiceCount + groups.missingPoTotalCount()
    // Picks the singular only for exactly one contract, so zero contracts reads as "0 contracts".
    val contractsLabel = if (totalContracts == 1) "contract" else "contracts"
    val accountSummary = "$totalContracts $contractsLabel • $totalItems equipment need action"
    // Both derived values scan the equipment items once per recomposition. The action line can be
    // null when nothing needs action.
    val equipmentBand = groups.equipmentsSeverityBand()
    val actionLine = groups.smartBriefingActionLine()

    Column {
        WidgetTitle()
        Spacer(modifier = Modifier.height(spacing.small))
        Card(
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = themeColor.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            Column(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .fillMaxWidth(),
            ) {
                // The header's number is the combined actionable total, not just the equipment
                // count, while the contract count still covers equipment contracts only.
                Header(
                    totalItems = actionableItems,
                    contractCount = totalContracts,
                    contractLabel = contractsLabel,
                    actionLine = actionLine,
                )
                SmartBriefingHorizontalDivider()
                // The dot colour follows the worst equipment subcategory found. The subtitle
                // reuses the header's action line, which may name invoices or missing PO when no
                // equipment is past due or due soon.
                CategoryRow(
                    icon = Icons.Filled.CalendarToday,
                    iconLabel = "Equipments",
                    iconTint = themeColor.primary,
                    severityColor = equipmentBand.color(),
                    title = "Equipments",
                    subtitle = actionLine,
                    onClick = { onCategoryClick(SmartBriefingCategory.EQUIPMENTS) },
                )
                SmartBriefingHorizontalDivider()
                // A zero count swaps in the Done icon and, through takeIf, yields a null colour,
                // so the severity dot is hidden. Any positive count shows the HIGH dot.
                CategoryRow(
                    icon = if (invoiceCount == 0) Icons.Filled.Done else Icons.Filled.AttachMoney,
                    iconLabel = "Invoices",
                    iconTint = themeColor.primary,
                    severityColor = SmartBriefingSeverityBand.HIGH.color().takeIf { invoiceCount > 0 },
                    title = "Invoices",
                    subtitle = groups.invoiceSummaryDescription(),
                    onClick = { onCategoryClick(SmartBriefingCategory.INVOICES) },
                )
                SmartBriefingHorizontalDivider()
                // Same pattern as the invoice row, but a positive missing PO count shows the
                // MEDIUM dot.
                CategoryRow(
                    icon = if (missingPoCount == 0) Icons.Filled.Done else Icons.Filled.QuestionMark,
                    iconLabel = "Missing PO",
                    iconTint = themeColor.primary,
                    severityColor = SmartBriefingSeverityBand.MEDIUM.color().takeIf { missingPoCount > 0 },
                    title = "Missing PO",
                    subtitle = groups.missingPoSummaryDescription(),
                    onClick = { onCategoryClick(SmartBriefingCategory.MISSING_PO) },
                )
                SmartBriefingHorizontalDivider()
                CategoryRow(
                    icon = Icons.Filled.NotificationsNone,
                    iconLabel = "Alerts",
                    iconTint = themeColor.primary,
                    severityColor = SmartBriefingSeverityBand.MEDIUM.color(),
                    title = "Alerts",
                    subtitle = "2 alerts need attention",
                    onClick = { onCategoryClick(SmartBriefingCategory.ALERTS) },
                )
            }
        }
    }
}

/**
 * The star image has a null contentDescription, so accessibility services treat it as decorative
 * and read only the title text.
 */
@Composable
private fun WidgetTitle() {
    Row(
        modifier = Modifier.padding(bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ur_star),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        PrometoTitle(
            text = "SMART BRIEFING",
            color = themeColor.onSurface
        )
    }
}

/**
 * Internal so it can be reused outside this card. It shows a large count, a contract line and an
 * optional action line. contractLabel is passed in rather than derived, so the caller decides
 * singular or plural.
 */
@Composable
internal fun Header(
    totalItems: Int,
    contractCount: Int,
    contractLabel: String,
    actionLine: String? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier
                    .padding(end = spacing.default)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Bottom alignment plus the 4dp bottom padding on the label sets the smaller label
                // text against the lower edge of the large number.
                Row(verticalAlignment = Alignment.Bottom) {
                    UrText(
                        text = totalItems.toString(),
                        color = themeColor.primary,
                        style = themeTypo.headlineLarge
                    )
                    // The 4dp spacer adds to the leading space inside the label text, so the gap
                    // after the number comes from both.
                    Spacer(modifier = Modifier.width(4.dp))
                    UrText(
                        text = " items need attention",
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = themeColor.onSurface,
                        style = themeTypo.titleLarge
                    )
                }
                UrText(
                    text = "Across $contractCount $contractLabel",
                    color = themeColor.onSurfaceVariant,
                    style = themeTypo.bodyMedium
                )
                // Null or whitespace-only lines are skipped entirely, so no empty text row takes
                // up space.
                if (!actionLine.isNullOrBlank()) {
                    UrText(
                        text = actionLine,
                        color = themeColor.onSurfaceVariant,
                        style = themeTypo.bodySmall
                    )
                }
            }
        }
}

/**
 * Inset 16dp from the start only, so the divider starts in from the card's left edge and runs to
 * its right edge.
 */
@Composable
private fun SmartBriefingHorizontalDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        thickness = DividerDefaults.Thickness,
        color = themeColor.surfaceVariant,
    )
}

/**
 * One tappable category entry. The whole column is clickable, so a tap anywhere in the row calls
 * onClick. It shows an icon badge, an optional severity dot, a one-line title and a subtitle of up
 * to two lines.
 */
@Composable
private fun CategoryRow(
    icon: ImageVector,
    iconLabel: String,
    iconTint: Color,
    severityColor: Color?,
    title: String,
    subtitle: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            modifier = Modifier.padding(spacing.default),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The badge is drawn at a fixed 40dp for every row, so icons line up vertically across
            // categories.
            SmartBriefingIconBadge(icon, iconLabel, iconTint, 40.dp)
            Column(
                modifier = Modifier
                    .padding(start = spacing.default)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null severityColor omits the dot Box altogether, so the title shifts left
                    // instead of leaving an 8dp gap.
                    severityColor?.let {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(it, RoundedCornerShape(50)),
                        )
                    }
                    UrText(
                        text = title,
                        color = themeColor.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = themeTypo.titleLarge.medium()
                    )
                }

                UrText(
                    text = subtitle,
                    color = themeColor.outline,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = themeTypo.bodyMedium
                )
            }
        }
    }
}

/**
 * Collects the distinct subcategories of all equipment items and ranks them. Any PAST_DUE or
 * DUE_SOON gives HIGH, otherwise any UPCOMING gives MEDIUM, and anything else, including no items,
 * gives TBD. For example, items marked UPCOMING and DUE_SOON give HIGH. This function never
 * returns LOW.
 */
fun SmartBriefingGroups.equipmentsSeverityBand(): SmartBriefingSeverityBand {
    val subcategories = contractGroups
        .flatMap { it.items }
        .map { it.subcategory }
        .toSet()

    return when {
        subcategories.contains(SmartBriefingEquipmentSubcategory.PAST_DUE) ||
            subcategories.contains(SmartBriefingEquipmentSubcategory.DUE_SOON) -> SmartBriefingSeverityBand.HIGH
        subcategories.contains(SmartBriefingEquipmentSubcategory.UPCOMING) -> SmartBriefingSeverityBand.MEDIUM
        else -> SmartBriefingSeverityBand.TBD
    }
}

/**
 * Returns the first matching message in a fixed priority: past due equipment, then due soon
 * equipment, then missing PO, then unpaid invoices. With 0 past due, 2 due soon and 5 unpaid
 * invoices, it returns the due soon message and ignores the invoices. It returns null when all
 * four counts are zero.
 */
private fun SmartBriefingGroups.smartBriefingActionLine(): String? {
    val equipmentItems = contractGroups.flatMap { it.items }
    val pastDueCount = equipmentItems.count { it.subcategory == SmartBriefingEquipmentSubcategory.PAST_DUE }
    val dueSoonCount = equipmentItems.count { it.subcategory == SmartBriefingEquipmentSubcategory.DUE_SOON }
    val missingPoCount = missingPoTotalCount()
    val invoiceCount = invoiceUnpaidCount()

    return when {
        pastDueCount > 0 -> "$pastDueCount past due equipment items are ready for pickup or extension"
        dueSoonCount > 0 -> "$dueSoonCount equipment items are due soon"
        missingPoCount > 0 -> "$missingPoCount missing PO items can be cleared"
        invoiceCount > 0 -> "$invoiceCount unpaid invoices are ready to review"
        else -> null
    }
}

/**
 * HIGH, MEDIUM and LOW map to fixed colours, while TBD takes the theme's outline colour, so only
 * TBD changes with the theme.
 */
@Composable
fun SmartBriefingSeverityBand.color(): Color = when (this) {
    SmartBriefingSeverityBand.HIGH -> Color(0xFFEA2C2D)
    SmartBriefingSeverityBand.MEDIUM -> Color(0xFFFF7A00)
    SmartBriefingSeverityBand.LOW -> Color(0xFF4CAF50)
    SmartBriefingSeverityBand.TBD -> themeColor.outline
}

/**
 * Calls the widget with no groups, so the preview goes through the Koin view model path rather
 * than the caller-supplied one.
 */
@Preview
@Composable
private fun SmartBriefingDeveloperOptionView() {
    UrAppTheme {
        SmartBriefingWidgetView()
    }
}

/**
 * Renders the header alone with fixed values, including a non-blank action line, so all three text
 * rows appear.
 */
@Preview
@Composable
private fun HeaderPreview() {
    UrAppTheme {
        Header(
            totalItems = 7,
            contractCount = 3,
            contractLabel = "contracts",
            actionLine = "2 past due equipment items are ready for pickup or extension"
        )
    }
}
