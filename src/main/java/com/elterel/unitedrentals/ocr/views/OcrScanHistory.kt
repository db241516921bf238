/*
 * Shows recently OCR-scanned equipment in a modal bottom sheet, grouped under headers. The sheet
 * composable cross-fades between a progress bar and the list, driven by the caller's loading flag.
 * EquipmentList turns each grouped scan into ScanHistoryGroup and ScanHistoryRow values, using an
 * injected mapper and text builder. ScanHistoryGroupedList draws those groups as a lazy column of
 * headers and tappable rows. Tapping a row hides the shared sheet state, clears the caller's
 * visibility flag and reports the chosen Transaction. The preview helpers build fixed sample rows,
 * so the list can render without injection.
 */
package com.elterel.unitedrentals.ocr.views

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.equipment.list.views.EquipmentDetails
import com.elterel.unitedrentals.equipment.list.views.EquipmentImage
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.ocr.entity.GroupedOcrScannedItem
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * The caller owns showBottomSheet, equipments and isLoading. Because the sheet reads them as
 * Compose state, a change to the list or to the loading flag recomposes the content without
 * further calls.
 */
@Composable
fun OcrScanHistoryBottomSheet(
    showBottomSheet: MutableState<Boolean>,
    equipments: SnapshotStateList<GroupedOcrScannedItem>,
    isLoading: State<Boolean>,
    onSelectItem: (Transaction) -> Unit,
) {
    // With skipPartiallyExpanded = true, the sheet opens straight to full height with no half-open
    // stop. This same instance goes to the base sheet and is hidden later on selection, so both
    // uses must share it.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The scope is bound to this composition. sheetState.hide() suspends while the sheet animates
    // away, so the click lambda has to launch it in a coroutine instead of calling it directly.
    val scope = rememberCoroutineScope()

    OcrBaseBottomSheet(
        showBottomSheet = showBottomSheet,
        bottomSheetState = sheetState,
        scope = scope,
        title = stringResource(id = R.string.ocr_recent_scans_title),
    ) {
        // The content is keyed on the Boolean value. Each time isLoading flips, the old branch
        // fades out while the new one fades in; going from true to false swaps the progress bar
        // for the list.
        AnimatedContent(
            targetState = isLoading.value,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
        ) { loading ->
            if (loading) {
                CustomProgressBar()
            } else {
                // fillMaxSize lets the lazy list take the space left in the sheet, so a long
                // history scrolls inside it.
                EquipmentList(
                    modifier = Modifier.fillMaxSize(),
                    groupedItems = equipments,
                    navigateToDetails = { transaction ->
                        // Hide the sheet, then mark it dismissed
                        scope.launch {
                            // Only the hide and the flag reset wait inside the coroutine.
                            // onSelectItem runs right after launch returns, without waiting for
                            // the slide-out to finish.
                            sheetState.hide()
                            // The flag is cleared only after hide() returns. If the scope is
                            // cancelled before then, this assignment does not run.
                            showBottomSheet.value = false
                        }
                        onSelectItem(transaction)
                    },
                )
            }
        }
    }
}

/**
 * The mapper and text builder default to Koin-injected instances, and callers may pass their own.
 * Each GroupedOcrScannedItem is destructured into a header and its items. Each item becomes one
 * row with mapped display data and copy/share text, and its click forwards that same Transaction.
 */
@Composable
private fun EquipmentList(
    modifier: Modifier = Modifier,
    groupedItems: List<GroupedOcrScannedItem>,
    copyShareTextBuilder: CopyShareTextBuilder = koinInject(),
    transactionListItemMapper: TransactionListItemMapper = koinInject(),
    navigateToDetails: (Transaction) -> Unit,
) {
    // This mapping runs during composition without remember, so every recomposition rebuilds all
    // groups and rows. An empty input gives an empty column with no headers.
    ScanHistoryGroupedList(
        modifier = modifier,
        groups = groupedItems.map { (header, items) ->
            ScanHistoryGroup(
                header = header,
                rows = items.map { item ->
                    ScanHistoryRow(
                        listItem = transactionListItemMapper.mapEquipmentListItem(item),
                        copyShareText = copyShareTextBuilder.equipmentListItem(item),
                        onClick = { navigateToDetails(item) },
                    )
                },
            )
        },
    )
}

@Composable
internal fun ScanHistoryGroupedList(
    modifier: Modifier = Modifier,
    groups: List<ScanHistoryGroup>,
) {
    // Each group adds one lazy item for its header, then one item per row. With groups of 1 and 2
    // rows, the column holds 2 + 3 = 5 items. No keys are supplied, so items are identified by
    // position.
    LazyColumn(modifier = modifier) {
        groups.forEach { group ->
            item {
                // The fixed 50dp height and bottom alignment pin the header text just above its
                // divider. The empty space above the text acts as the gap between groups.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(start = spacing.default),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    UrText(
                        text = group.header,
                        modifier = Modifier.padding(bottom = spacing.small),
                        color = themeColor.outline,
                        style = themeTypo.bodySmall,
                    )
                }
                UrHorizontalDivider()
            }

            // The index is ignored, so each row depends only on its ScanHistoryRow.
            itemsIndexed(group.rows) { _, row ->
                val inspectionMode = LocalInspectionMode.current
                // The modifier order matters here. clickable and the copy/share menu come before
                // background and padding, so the touch area covers the full width, including the
                // padded region.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { row.onClick() }
                        .withCopyShareMenu(
                            if (inspectionMode) null else CopyShareData(row.copyShareText),
                        )
                        .background(themeColor.surface)
                        .padding(start = spacing.default, top = spacing.small),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier
                            .padding(top = spacing.small, bottom = spacing.default)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The image and the details sit side by side in a top-aligned row, so a
                        // tall details block does not re-centre the image.
                        row.listItem.EquipmentImage()
                        row.listItem.EquipmentDetails()
                    }
                }
                // A divider follows every row, including the last row of a group. Its bottom
                // padding adds space before the next header or row.
                UrHorizontalDivider(modifier = Modifier.padding(bottom = spacing.medium))
            }
        }
    }
}

/**
 * ThemeCompatPreviews renders this twice, once light and once dark. The preview sits inside the
 * app theme so that themeColor, themeTypo and spacing resolve.
 */
@ThemeCompatPreviews
@Composable
private fun ScanHistoryGroupedListPreview() {
    UrAppTheme {
        ScanHistoryGroupedList(groups = scanHistoryPreviewGroups())
    }
}

/**
 * The sample data is fixed: "Today" has one row and "Yesterday" has two. It uses darkRed for the
 * service-requested status and accent for the pickup status.
 */
internal fun scanHistoryPreviewGroups(): List<ScanHistoryGroup> {
    return listOf(
        ScanHistoryGroup(
            header = "Today",
            rows = listOf(
                previewScanHistoryRow(
                    id = "today-vertical-lift",
                    header = "Equipment ID: 11514057",
                    equipmentName = "Vertical Lift 12' Elec Self Propelled",
                    returnDateStatus = "On-Rent Est. Return 5/28/26 4:07 AM",
                    equipmentStatus = "SERVICE REQUESTED",
                    statusColor = SharedThemeColor.darkRed,
                ),
            ),
        ),
        ScanHistoryGroup(
            header = "Yesterday",
            rows = listOf(
                previewScanHistoryRow(
                    id = "yesterday-forklift",
                    header = "Equipment ID: 11645392",
                    equipmentName = "Forklift Whse 5000# Electric",
                    returnDateStatus = "On-Rent Est. Return 5/26/26 6:00 AM",
                    equipmentStatus = "PICKUP REQUESTED 7/31/26 6:06 AM PDT",
                    statusColor = SharedThemeColor.accent,
                ),
                previewScanHistoryRow(
                    id = "yesterday-vertical-lift",
                    header = "Equipment ID: 10466401",
                    equipmentName = "Vertical Lift 12' Elec Self Propelled",
                    returnDateStatus = "On-Rent Est. Return 12/31/26 7:30 AM",
                    equipmentStatus = "SERVICE REQUESTED",
                    statusColor = SharedThemeColor.darkRed,
                ),
            ),
        ),
    )
}

/**
 * View ids are derived by adding suffixes to the row id. For example, "today-vertical-lift"
 * becomes "today-vertical-lift_image" and "today-vertical-lift_header", so ids stay distinct
 * within a row and across rows. Fields this list does not show are null, statusDateTime is 0L, and
 * the click does nothing.
 */
private fun previewScanHistoryRow(
    id: String,
    header: String,
    equipmentName: String,
    returnDateStatus: String,
    equipmentStatus: String,
    statusColor: SharedThemeColor,
): ScanHistoryRow {
    // The copy/share text joins the header and the name with a newline. For example: "Equipment
    // ID: 11514057\nVertical Lift 12' Elec Self Propelled".
    return ScanHistoryRow(
        listItem = TransactionListItem(
            id = id,
            statusDateTime = 0L,
            image = ImageViewData(
                id = "${id}_image",
                imageResource = SharedThemeImage.placeholder,
                contentDescription = equipmentName,
                width = 58,
                height = 58,
            ),
            header = TextViewData(
                id = "${id}_header",
                text = header,
                typo = SharedThemeTypo.subheadline,
                color = SharedThemeColor.textSecondary,
                fontWeight = SharedFontWeight.SemiBold,
            ),
            equipmentName = TextViewData(
                id = "${id}_equipment_name",
                text = equipmentName,
                typo = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.SemiBold,
            ),
            jobsiteName = null,
            equipmentStatus = TextViewData(
                id = "${id}_equipment_status",
                text = equipmentStatus,
                typo = SharedThemeTypo.footnote,
                color = statusColor,
            ),
            reservationInstruction = null,
            returnDateStatus = TextViewData(
                id = "${id}_return_date_status",
                text = returnDateStatus,
                typo = SharedThemeTypo.footnote,
                color = SharedThemeColor.textPrimary,
            ),
            quantityReservationLabel = null,
            quantityReservationValue = null,
            quantityOnPickupLabel = null,
            quantityOnPickupValue = null,
            quantityOnRentLabel = null,
            quantityOnRentValue = null,
            deliveryStatus = null,
            quickActionButton = ButtonViewData(
                id = "${id}_quick_action",
                text = "Quick Actions",
                type = SharedThemeButton.outlined,
                fillMaxWidth = true,
            ),
            isReservation = false,
        ),
        copyShareText = "$header\n$equipmentName",
        onClick = {},
    )
}

/** Light and dark previews of the scan history. */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class ThemeCompatPreviews
