package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun PinViewContent(
    state: State<PinViewData?>,
    onItemClick: (PinViewDataModel) -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>
) {
    // The list is only drawn for SuccessDisplay. A null value or any other state leaves the
    // content empty.
    PinsViewContentWrapper(
        content = {
            if (state.value != null && state.value is PinViewData.SuccessDisplay) {
                PinsList(
                    header = { PinsListHeader(tabState = state) },
                    data = (state.value as PinViewData.SuccessDisplay).active,
                    onItemClick = onItemClick,
                    footer = { ShowEmptyListInfoIfNeeded(state = state) }
                )
            }
        },
        isRefreshing = isRefreshing,
        onRefresh = onRefresh
    )
}

@Composable
private fun ShowEmptyListInfoIfNeeded(state: State<PinViewData?>) {
    if (state.value is PinViewData.SuccessDisplay) {
        (state.value as PinViewData.SuccessDisplay).run {
            // Order matters: the first matching branch wins. The equipment-specific empty message
            // takes priority over the account-wide one. If no branch matches, no footer content is
            // shown.
            when {
                forOneEquipment && assignedToEquipment().isEmpty() -> NoActivePinsForEquipmentView()
                activeRawSize == 0 -> NoActivePinsOnAccountView()
                assignedToEquipment().isEmpty() -> NoPinsMeetsCriteriaView()
            }
        }
    }
}

@Composable
private fun InactivePinsViewContent(
    state: State<PinViewData?>,
    onItemClick: (PinViewDataModel) -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>
) {
    PinsViewContentWrapper(
        content = {
            if (state.value != null && state.value is PinViewData.SuccessDisplay) {
                PinsList(
                    header = { InactivePinsHeader(state = state) },
                    data = (state.value as PinViewData.SuccessDisplay).disabled,
                    onItemClick = onItemClick,
                    footer = null
                )
            }
        },
        isRefreshing = isRefreshing,
        onRefresh = onRefresh
    )
}

@Composable
private fun InactivePinsHeader(state: State<PinViewData?>) {
    if (state.value != null && state.value is PinViewData.SuccessDisplay) {
        UrText(
            text = stringResource(R.string.eam_pins_list_inactive_header_title),
            modifier = Modifier.padding(spacing.default),
            color = themeColor.outline,
            style = themeTypo.labelMedium
        )
        // The inactive tab reports an empty list here in the header, which is why that tab passes
        // no footer.
        if ((state.value as PinViewData.SuccessDisplay).disabled.isEmpty()) {
            NoPinsMeetsCriteriaView()
        }
    }
}

@Composable
fun PinsList(
    header: (@Composable () -> Unit)?,
    data: List<PinViewDataModel>,
    onItemClick: (PinViewDataModel) -> Unit,
    footer: (@Composable () -> Unit)?
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The header and footer are separate lazy items, so they scroll together with the rows.
        if (null != header)
            item {
                header()
            }
        itemsIndexed(items = data,
            key = { _: Int, item: PinViewDataModel -> item.hashCode() },
            itemContent = { index: Int, item: PinViewDataModel ->
                PinsListItem(itemData = item,
                    isLastItem = index == (data.size - 1),
                    onItemClick = onItemClick)
            })
        if (null != footer)
            item {
                footer()
            }
    }
}
