/*
 * Shows OCR scan results in a bottom sheet, first as a processing animation and then as a list of
 * matched transactions. The caller owns the `showBottomSheet` flag, the `equipments` list and the
 * `isScanning` state, so this code recomposes when they change. The sheet clears the flag itself
 * in two cases: when a scan ends with an empty list, and when the user picks an item. Each row
 * turns its transaction into view data and copy/share text through mappers injected by Koin.
 */
package com.elterel.unitedrentals.ocr.views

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.equipment.list.views.EquipmentDetails
import com.elterel.unitedrentals.equipment.list.views.EquipmentImage
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OcrScanResultsBottomSheet(
    showBottomSheet: MutableState<Boolean>,
    equipments: SnapshotStateList<Transaction>,
    isScanning: State<Boolean>,
    onSelectItem: (Transaction) -> Unit,
) {
    // With `skipPartiallyExpanded` set, the sheet has no half-open state and goes straight to
    // fully expanded.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This scope is tied to the composition, and it runs the suspending `hide()` call from a click
    // handler, which is not a coroutine.
    val coroutineScope = rememberCoroutineScope()

    OcrBaseBottomSheet(
        showBottomSheet = showBottomSheet,
        bottomSheetState = bottomSheetState,
        scope = coroutineScope,
        title = stringResource(R.string.ocr_scan_results_title)
    ) {
        // Reading `isScanning.value` here makes the content recompose whenever the flag changes.
        // The lambda's `scanning` is the state being drawn, which can differ from the current
        // value while the fade is running.
        AnimatedContent(
            targetState = isScanning.value,
            transitionSpec = {
                fadeIn() togetherWith fadeOut()
            }
        ) { scanning ->
            if (scanning) {
                // Stays on screen for as long as `isScanning` is true, however many results have
                // already arrived.
                ScanningAnimation(
                    text = stringResource(R.string.ocr_scan_results_processing_message)
                )
            } else {
                // Nothing was found, so the sheet is closed
                if (equipments.isEmpty()) {
                    // Writing `false` here goes back to the caller's flag, and the empty list
                    // below is still composed in this pass.
                    showBottomSheet.value = false
                }

                EquipmentList(
                    modifier = Modifier.fillMaxSize(),
                    equipments = equipments,
                    navigateToDetails = { equipment ->
                        coroutineScope.launch {
                            // `hide()` suspends until the slide-out animation ends, and only then
                            // is the flag cleared. Because `launch` returns at once,
                            // `onSelectItem` runs before the sheet has finished hiding.
                            bottomSheetState.hide()
                            showBottomSheet.value = false
                        }

                        onSelectItem(equipment)
                    }
                )
            }
        }
    }
}

/**
 * Dependencies come from Koin by default, so callers only pass the list and the click callback.
 */
@Composable
private fun EquipmentList(
    modifier: Modifier = Modifier,
    equipments: List<Transaction>,
    navigateToDetails: (Transaction) -> Unit,
    copyShareTextBuilder: CopyShareTextBuilder = koinInject(),
    transactionListItemMapper: TransactionListItemMapper = koinInject(),
) {
    LazyColumn(modifier = modifier) {
        // The index is ignored and no key is given, so Compose tracks rows by their position.
        itemsIndexed(equipments) { _, equipment ->
            val equipmentViewData = transactionListItemMapper.mapEquipmentListItem(equipment)
            // Builds the copy/share text from the raw transaction, not from the mapped view data.
            val copyShareData = CopyShareData(copyShareTextBuilder.equipmentListItem(equipment))

            // Padding comes after `clickable` in the chain, so taps register across the whole
            // padded area. There is start and top padding but no end padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        navigateToDetails(equipment)
                    }
                    .withCopyShareMenu(copyShareData)
                    .background(themeColor.surface)
                    .padding(
                        start = spacing.default,
                        top = spacing.small
                    )
            ) {
                // This Row's top padding adds to the Column's, so the content sits `spacing.small`
                // twice below the row's top edge.
                Row(
                    modifier = Modifier
                        .padding(
                            top = spacing.small,
                            bottom = spacing.default
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The image and the details sit side by side, both aligned to the top.
                    equipmentViewData.EquipmentImage()
                    equipmentViewData.EquipmentDetails()
                }
            }
            // Drawn outside the padded Column but inside each item, so every row gets one,
            // including the last.
            UrHorizontalDivider()
        }
    }
}
