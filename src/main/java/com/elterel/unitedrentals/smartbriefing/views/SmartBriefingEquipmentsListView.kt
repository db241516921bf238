/*
 * Shows a scrolling list of equipment cards, each an equipment group with selectable rows and its
 * pickup, extend, call or directions actions, under a header of counts and status filter pills.
 * The caller's groups state is pushed into a view model, and its uiState flow is read back to
 * drive the list. Content turns that state into a list snapshot and crossfades between snapshots.
 * It draws one Header and then one GroupCard per group, and each card draws one EquipmentItem per
 * item. Filter pills and row or checkbox taps go back to the view model. Pickup and extend
 * requests go to the caller's callbacks, while calls and directions go to context extensions.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrCheckbox
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipment
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentGroup
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentSubcategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentsUiState
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroupingMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingSeverityBand
import com.elterel.unitedrentals.smartbriefing.viewdata.contractDateInfo
import com.elterel.unitedrentals.smartbriefing.viewdata.listContentState
import com.elterel.unitedrentals.smartbriefing.viewdata.toSmartBriefingBranchDirections
import com.elterel.unitedrentals.smartbriefing.viewmodels.SmartBriefingEquipmentsViewModel
import com.elterel.unitedrentals.ui.shared.SharedImage
import com.elterel.unitedrentals.ui.shared.SharedText
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import org.koin.compose.viewmodel.koinViewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

/**
 * Displays SmartBriefing equipment groups with a status filter header,
 * selectable item rows, and the pickup/extend actions of each group.
 */
@Composable
fun SmartBriefingEquipmentsListView(
    groups: State<SmartBriefingGroups>,
    requestPickupClick: (selectedEquipmentIds: List<String>) -> Unit,
    extendContractClick: (contractId: String, contractItemId: String) -> Unit,
    viewModel: SmartBriefingEquipmentsViewModel = koinViewModel(),
) {
    // Keyed on the groups value, so setGroups runs again only when that value changes. The effect
    // runs after composition, so the first frame shows whatever uiState the view model already
    // held.
    LaunchedEffect(groups.value) {
        viewModel.setGroups(groups.value)
    }

    // Any emission from the view model, such as a filter or selection change, recomposes Content
    // with the new state.
    val uiState by viewModel.uiState.collectAsState()
    Content(uiState, viewModel::onSubcategoryFilterChanged, viewModel::onEquipmentSelectionChange, requestPickupClick, extendContractClick)
}

@Composable
private fun Content(
    uiState: SmartBriefingEquipmentsUiState,
    onSubcategoryFilterChanged: (SmartBriefingEquipmentSubcategory) -> Unit,
    onEquipmentSelectionChange: (SmartBriefingEquipment) -> Unit,
    requestPickupClick: (selectedEquipmentIds: List<String>) -> Unit,
    extendContractClick: (contractId: String, contractItemId: String) -> Unit,
) {
    // Created outside the Crossfade, so every crossfaded snapshot uses the same scroll state
    // instead of each starting from the top.
    val listState = rememberLazyListState()
    // Derived on each recomposition from the whole uiState. It is the Crossfade target, so a
    // change in this value starts a 180 ms fade between the old and new list contents.
    val listContentState = uiState.listContentState()

    Surface(
        modifier = Modifier
            .background(getThemeColor().surfaceContainer)
            .animateContentSize()
            .fillMaxWidth()
            .padding(horizontal = getSpacing().small, vertical = getSpacing().small),
    ) {
        // Inside the lambda, contentState is the snapshot being drawn. During a fade the outgoing
        // and incoming snapshots are both composed, each with its own groups and counts.
        Crossfade(
            targetState = listContentState,
            animationSpec = tween(180),
            label = "SmartBriefingContentCrossfade",
        ) { contentState ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(getThemeColor().surfaceContainer)
                    .padding(4.dp),
                state = listState,
            ) {
                // The header is always the first list item, so the filter pills stay visible even
                // when the groups list is empty.
                item {
                    Header(
                        groupCount = contentState.groupCount,
                        equipmentCount = contentState.equipmentCount,
                        groupingMode = contentState.groupingMode,
                        selectedSubcategoryFilter = contentState.selectedSubcategoryFilter,
                        subcategoryCounts = contentState.subcategoryCounts,
                        onSubcategoryFilterChanged = onSubcategoryFilterChanged,
                    )
                    Spacer(modifier = Modifier.height(getSpacing().default))
                }

                // When the filtered snapshot has no groups, a single empty-state row replaces the
                // cards. The header above it still shows the counts.
                if (contentState.groups.isEmpty()) {
                    item { EmptyState() }
                } else {
                    // Group ids are used as lazy-list keys, so they must be unique within one
                    // snapshot, because Compose rejects duplicate keys. Selection is read from the
                    // outer uiState rather than from the crossfaded snapshot.
                    items(
                        items = contentState.groups,
                        key = { group -> group.id },
                    ) { group ->
                        GroupCard(
                            group = group,
                            showExtendButton = true,
                            selectedEquipmentIds = uiState.selectedEquipmentIds,
                            onEquipmentSelectionChange = onEquipmentSelectionChange,
                            requestPickupClick = requestPickupClick,
                            extendContractClick = extendContractClick,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Centered placeholder text shown when no groups remain. It is internal, and the preview below
 * uses it too.
 */
@Composable
internal fun EmptyState() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = getSpacing().default,
                vertical = getSpacing().extraLarge,
            ),
        verticalArrangement = Arrangement.spacedBy(getSpacing().small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        UrText(
            text = "No equipment.",
            color = getThemeColor().onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = getThemeTypo().bodyMedium,
        )
    }
}

/**
 * Works out from one group's item subcategories and the current selection what the card shows and
 * which buttons are enabled. Only PAST_DUE and DUE_SOON items count as actionable. For example,
 * take items a (PAST_DUE), b (DUE_SOON) and c (PICKUP_IN_PROGRESS) with a selected. Then
 * actionableItems is [a, b] and selectedCount is 1. canExtend is false and selectedItemIds is [a].
 * The outlined button reads "Call Branch" and the primary button reads "Request Pickup 1 item".
 */
@Composable
private fun GroupCard(
    group: SmartBriefingEquipmentGroup,
    showExtendButton: Boolean,
    selectedEquipmentIds: List<String>,
    onEquipmentSelectionChange: (SmartBriefingEquipment) -> Unit,
    requestPickupClick: (selectedEquipmentIds: List<String>) -> Unit = { _ -> },
    extendContractClick: (contractId: String, contractItemId: String) -> Unit = { _, _ -> },
) {
    val context = LocalContext.current
    // Only PAST_DUE and DUE_SOON items; selection counts, pickup ids and the contract ids below
    // are all drawn from this list.
    val actionableItems = group.items.filter { isActionableRental(it.subcategory) }
    // Any pickup-in-progress item turns the outlined button into "Call Branch" and shows the
    // notice below the rows.
    val hasPickupInProgress = group.items.any {
        it.subcategory == SmartBriefingEquipmentSubcategory.PICKUP_IN_PROGRESS
    }
    val hasBranchPickup = group.items.any {
        it.subcategory == SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION
    }
    // Directions come from the first branch-pickup item. They are null when no such item exists or
    // that item has no branch, and in that case the directions button is disabled.
    val branchDirections = group.items.firstOrNull {
        it.subcategory == SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION
    }?.branch?.toSmartBriefingBranchDirections()
    // The first non-blank branch phone number across all items, whatever their subcategory. Null
    // when none exists, which disables "Call Branch".
    val phone = group.items
        .firstNotNullOfOrNull { it.branch?.phoneNumber?.takeIf { number -> number.isNotBlank() } }
    // A branch-pickup item alone also makes the group count as actionable, so the contract date
    // info is still computed for it.
    val hasActionableItems = actionableItems.isNotEmpty() || hasBranchPickup
    // Selections of non-actionable items are ignored here, even if their ids appear in the
    // selected list.
    val selectedCount = actionableItems.count { selectedEquipmentIds.contains(it.item.id) }
    val hasSelection = selectedCount > 0
    // Extending is allowed only when no actionable item or every actionable item is selected. With
    // 2 actionable items and 1 selected, Extend is disabled.
    val canExtend = selectedCount == 0 || selectedCount == actionableItems.size
    val canRequestPickup = actionableItems.size == 1 || selectedCount == 0 || hasSelection
    // Falls back to every actionable item when none of them is selected
    val selectedItemIds = actionableItems
        .filter { selectedEquipmentIds.contains(it.item.id) }
        .map { it.item.id }
        .ifEmpty { actionableItems.map { it.item.id } }
    // Both ids come from the first actionable item, not from the selection. They are null when the
    // group has no actionable items.
    val contractId = actionableItems.firstOrNull()?.contractId
    val contractItemId = actionableItems.firstOrNull()?.item?.id
    val inspectionMode = LocalInspectionMode.current
    // In preview or inspection mode a fixed date and UTC are used, so the date text stays stable.
    // Otherwise the device date and zone are used.
    val today = if (inspectionMode) {
        LocalDate.of(2023, 1, 1)
    } else {
        LocalDate.now()
    }
    val zoneId = if (inspectionMode) ZoneOffset.UTC else ZoneId.systemDefault()
    // Date info is computed only for cards that show the action area and have actionable or
    // branch-pickup items. Otherwise the title row shows no date text.
    val contractDateInfo = if (showExtendButton && hasActionableItems) {
        group.contractDateInfo(today, zoneId)
    } else {
        null
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = getThemeColor().surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = getSpacing().default)
                .padding(horizontal = getSpacing().default),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.padding(top = getSpacing().default),
                    verticalArrangement = Arrangement.Top,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(getSpacing().small),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        UrText(
                            text = group.title,
                            color = getThemeColor().onSurface,
                            modifier = Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = getThemeTypo().titleMedium.bolded(),
                        )
                        // The date text takes its own width and colour from the computed info. The
                        // title has weight 1f, so the title is ellipsized first when space runs
                        // out.
                        if (contractDateInfo != null) {
                            UrText(
                                text = contractDateInfo.text,
                                color = contractDateInfo.color,
                                maxLines = 1,
                                style = getThemeTypo().bodySmall.bolded(),
                            )
                        }
                    }
                    // A null or blank subtitle draws nothing, so no empty line takes up space.
                    group.subtitle?.takeIf { it.isNotBlank() }?.let { subtitle ->
                        UrText(
                            text = subtitle,
                            color = getThemeColor().outline,
                            modifier = Modifier.padding(top = 2.dp),
                            style = getThemeTypo().bodySmall,
                        )
                    }
                    // Counts every item in the group, including non-actionable ones.
                    UrText(
                        text = "${group.items.size} equipment",
                        color = getThemeColor().onSurfaceVariant,
                        modifier = Modifier.padding(top = 2.dp),
                        style = getThemeTypo().bodyMedium,
                    )
                }
            }
            Spacer(modifier = Modifier.height(getSpacing().default))

            // Each row is drawn from its own item's subcategory together with the group-wide
            // actionable count.
            group.items.forEachIndexed { index, transactionItem ->
                val isActionable = isActionableRental(transactionItem.subcategory)
                val isPickupInProgress = transactionItem.subcategory ==
                    SmartBriefingEquipmentSubcategory.PICKUP_IN_PROGRESS
                val isBranchPickupReservation = transactionItem.subcategory ==
                    SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION
                // Checkboxes appear only when the group has more than one actionable item. With a
                // single actionable item, pickup uses that item through the fallback, so no
                // selection is needed. Pickup-in-progress rows also get a checkbox, but it is
                // disabled because selection follows isActionable alone.
                val canToggleSelection = actionableItems.size > 1 && (isActionable || isPickupInProgress)
                val isSelected = selectedEquipmentIds.contains(transactionItem.item.id)
                // Rows that are neither actionable nor branch-pickup, such as pickup in progress
                // or upcoming, are drawn at half opacity.
                EquipmentItem(
                    item = transactionItem.item,
                    showCheckbox = canToggleSelection,
                    isSelected = isSelected,
                    isEnabled = isActionable || isBranchPickupReservation,
                    isSelectionEnabled = isActionable,
                    onSelectionChange = {
                        onEquipmentSelectionChange(transactionItem)
                    },
                )
                // A divider goes only between rows, so none follows the last one.
                if (index < group.items.lastIndex) {
                    UrHorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                }
            }

            if (showExtendButton) {
                Spacer(modifier = Modifier.height(getSpacing().default))
                // The notice is shown only when the action area is shown and at least one item has
                // a pickup in progress.
                if (hasPickupInProgress) {
                    Box(
                        modifier = Modifier
                            .background(getThemeColor().primaryContainer)
                            .padding(16.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        UrText(
                            text = "This contract has a pickup in progress and can't be extended here.",
                            color = getThemeColor().onSurfaceVariant,
                            style = getThemeTypo().bodySmall,
                        )
                    }
                    Spacer(modifier = Modifier.height(getSpacing().small))
                }
                // The count is appended only when something is selected. For example, 2 selected
                // gives "Request Pickup 2 items" and 0 selected gives plain "Request Pickup".
                val itemText = if (selectedCount > 0) {
                    " $selectedCount ${if (selectedCount == 1) "item" else "items"}"
                } else {
                    ""
                }
                val actionButtonTextStyle = getThemeTypo().bodySmall.bolded()
                // Held as a composable lambda so the same button can be placed in the row below.
                // The button is disabled whenever selectedItemIds is empty, which happens when the
                // group has no actionable items.
                val requestPickupButton = @Composable {
                    UrButton(
                        text = "Request Pickup$itemText",
                        onClick = { requestPickupClick(selectedItemIds) },
                        enabled = canRequestPickup && selectedItemIds.isNotEmpty(),
                        textStyle = actionButtonTextStyle,
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A group with branch-pickup items but no actionable ones gets only the
                    // directions button, with no extend or pickup buttons.
                    if (hasBranchPickup && actionableItems.isEmpty()) {
                        UrButton(
                            text = "Get Directions to Branch",
                            onClick = {
                                branchDirections?.let {
                                    context.navigateToDirection(
                                        it.latitude,
                                        it.longitude,
                                        it.address
                                    )
                                }
                            },
                            enabled = branchDirections != null,
                            textStyle = actionButtonTextStyle,
                        )
                    } else {
                        // The outlined Extend or Call Branch button appears only alongside more
                        // than one actionable item. With exactly one, only Request Pickup is
                        // shown.
                        if (actionableItems.size > 1) {
                            UrOutlinedButton(
                                text = if (hasPickupInProgress) "Call Branch" else "Extend",
                                onClick = {
                                    if (hasPickupInProgress) {
                                        phone?.let(context::makeCall)
                                    } else if (contractId != null && contractItemId != null) {
                                        extendContractClick(contractId, contractItemId)
                                    }
                                },
                                enabled = if (hasPickupInProgress) {
                                    // With a pickup in progress, the button depends only on having
                                    // a phone number, whatever canExtend says.
                                    phone != null
                                } else {
                                    canExtend && contractId != null && contractItemId != null
                                },
                                textStyle = actionButtonTextStyle,
                            )
                            Spacer(modifier = Modifier.width(16.dp))
                        }
                        // Also reached when the group has neither actionable nor branch-pickup
                        // items, for example only pickup-in-progress items. The button then
                        // renders disabled because selectedItemIds is empty.
                        requestPickupButton()
                    }
                }
            }
        }
    }
}

/**
 * Builds the title block and the filter pills from counts taken from the list snapshot. The
 * subtitle joins the group count, a label chosen by the grouping mode for that count, and the
 * equipment count. For example, with 3 groups and 5 items it reads "3 … • 5 equipment".
 */
@Composable
private fun Header(
    groupCount: Int,
    equipmentCount: Int,
    groupingMode: SmartBriefingGroupingMode,
    selectedSubcategoryFilter: SmartBriefingEquipmentSubcategory?,
    subcategoryCounts: Map<SmartBriefingEquipmentSubcategory, Int> = emptyMap(),
    onSubcategoryFilterChanged: (SmartBriefingEquipmentSubcategory) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getSpacing().small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SmartBriefingBottomSheetTitle(
            title = "Equipments need attention",
            subtitle = "$groupCount ${groupingMode.groupLabel(groupCount)}  •  $equipmentCount equipment",
            description = "Past due and due soon equipment need pickup or extension",
            color = color(SmartBriefingSeverityBand.HIGH),
        )
        Spacer(modifier = Modifier.height(getSpacing().small))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(getSpacing().small),
            verticalAlignment = Alignment.Top,
        ) {
            // Pills come in this fixed order and only for subcategories with a count above zero.
            // Pickup-in-progress and upcoming never get a pill. Because of that filter, getValue
            // below always finds its key.
            listOf(
                SmartBriefingEquipmentSubcategory.PAST_DUE,
                SmartBriefingEquipmentSubcategory.DUE_SOON,
                SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION,
            )
                .filter { subcategory -> (subcategoryCounts[subcategory] ?: 0) > 0 }
                .forEach { subcategory ->
                    StatusPill(
                        text = "${subcategory.label} (${subcategoryCounts.getValue(subcategory)})",
                        selected = subcategory == selectedSubcategoryFilter,
                        color = subcategory.color,
                        onClick = { onSubcategoryFilterChanged(subcategory) },
                    )
                }
        }
    }
}

/**
 * A rounded, clickable label. A selected pill shows a border in its colour, and an unselected one
 * keeps a transparent border of the same width.
 */
@Composable
private fun StatusPill(
    text: String,
    selected: Boolean,
    color: Color,
    onClick: () -> Unit,
) {
    // An 8% tint of the pill colour. It is drawn over white, so the pill looks the same whatever
    // surface is behind it.
    val background = color.copy(alpha = 0.08f)
    val border = if (selected) color else Color.Transparent
    val shape = RoundedCornerShape(16.dp)

    // Clip comes before the backgrounds so they follow the rounded shape. Clickable comes before
    // padding so the whole padded pill takes taps.
    Box(
        modifier = Modifier
            .clip(shape)
            .background(Color.White)
            .background(background)
            .border(1.dp, border, shape)
            .clickable(onClick = onClick)
            .padding(
                horizontal = getSpacing().default,
                vertical = getSpacing().small,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        UrText(
            text = text,
            color = color,
            style = getThemeTypo().bodyMedium.medium(),
        )
    }
}

/**
 * Draws one equipment row: image, four lines of item text and an optional checkbox. Both the row
 * and the checkbox call the same onSelectionChange, so the view model gets one toggle for either
 * tap.
 */
@Composable
private fun EquipmentItem(
    item: TransactionListItem,
    showCheckbox: Boolean,
    isSelected: Boolean,
    isEnabled: Boolean,
    isSelectionEnabled: Boolean,
    onSelectionChange: () -> Unit,
) {
    // Dimming applies to the whole row, checkbox included.
    val rowAlpha = if (isEnabled) 1f else 0.5f
    // The row is tappable only when a checkbox is shown and selection is enabled. Rows with a
    // disabled checkbox, such as pickup in progress, ignore taps.
    val rowClickModifier = if (showCheckbox && isSelectionEnabled) {
        Modifier.clickable(onClick = onSelectionChange)
    } else {
        Modifier
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(rowClickModifier)
            .alpha(rowAlpha),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        SharedImage(
            imageViewModel = item.image,
            modifier = Modifier
                .size(70.dp)
                .padding(end = 16.dp),
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            SharedText(item.header)
            SharedText(item.equipmentName.copy(maxLines = 1))
            SharedText(item.returnDateStatus.copy(maxLines = 1))
            SharedText(item.equipmentStatus.copy(maxLines = 1))
        }
        // The checkbox may be shown yet disabled, because visibility and enabled state come from
        // different flags.
        if (showCheckbox) {
            UrCheckbox(
                checked = isSelected,
                enabled = isSelectionEnabled,
                onCheckedChange = onSelectionChange,
            )
        }
    }
}

/**
 * This when has no else branch, so it must name every subcategory, and adding one requires a label
 * here.
 */
private val SmartBriefingEquipmentSubcategory.label: String
    get() = when (this) {
        SmartBriefingEquipmentSubcategory.PAST_DUE -> "Past due"
        SmartBriefingEquipmentSubcategory.DUE_SOON -> "Due soon"
        SmartBriefingEquipmentSubcategory.PICKUP_IN_PROGRESS -> "Pickup in progress"
        SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION -> "Branch pickup"
        SmartBriefingEquipmentSubcategory.UPCOMING -> "Upcoming"
    }

/**
 * Pill and text colours by subcategory. Pickup-in-progress and upcoming share the same value. Like
 * label, it needs a branch for every subcategory.
 */
private val SmartBriefingEquipmentSubcategory.color: Color
        get() = when (this) {
        SmartBriefingEquipmentSubcategory.PAST_DUE -> Color(0xFFE91E2F)
        SmartBriefingEquipmentSubcategory.DUE_SOON -> Color(0xFFFF5722)
        SmartBriefingEquipmentSubcategory.PICKUP_IN_PROGRESS -> Color(0xFF0C7A04)
        SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION -> Color(0xFF001EFF)
        SmartBriefingEquipmentSubcategory.UPCOMING -> Color(0xFF0C7A04)
    }

/**
 * The single rule for which items can be selected, extended or picked up. Every other subcategory
 * is left out of selection counts and contract ids.
 */
private fun isActionableRental(subcategory: SmartBriefingEquipmentSubcategory): Boolean =
    subcategory == SmartBriefingEquipmentSubcategory.PAST_DUE ||
        subcategory == SmartBriefingEquipmentSubcategory.DUE_SOON

/**
 * Renders only the empty-state text inside the app theme.
 */
@Preview
@Composable
private fun SmartBriefingPickupInProgressContractPreview() {
    UrAppTheme {
        EmptyState()
    }
}
