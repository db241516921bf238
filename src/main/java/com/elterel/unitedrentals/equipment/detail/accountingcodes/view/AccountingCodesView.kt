/*
 * Draws the accounting-codes screen of an equipment detail page from a nullable view-data state.
 * AccountingCodesContent picks a layout by the state's subtype: a scrolling, pull-to-refresh list
 * of allocations, a centred empty or error message with a refresh button, or a no-permission
 * message with tappable support contacts. In the list, each allocation row keeps its own expanded
 * flag; tapping the row header flips it, turns the arrow and shows or hides that allocation's
 * cards. The caller owns the refresh state: these views read isRefreshing and call onRefresh but
 * never write the flag back.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AccountingCodesViewData
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.Allocation
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AllocationCard
import com.elterel.unitedrentals.equipment.detail.contract.preview.allocationsAllocationCardPreview1
import com.elterel.unitedrentals.equipment.detail.contract.preview.allocationsPreview
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.sendMail
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

@Composable
fun AccountingCodesContent(
    accountingCodesViewData: State<AccountingCodesViewData?>,
    isRefreshing: MutableState<Boolean>,
    onRefresh: () -> Unit,
) {
    // A null value, and any subtype not listed here, falls to the else branch and draws nothing.
    // NoAllocations, NoTitles and Error share one view, which chooses its text by subtype again.
    when (val value = accountingCodesViewData.value) {
        is AccountingCodesViewData.Loading -> CustomProgressBar()
        is AccountingCodesViewData.Success -> AccountingCodesSuccessView(
            viewData = value,
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,

            )

        is AccountingCodesViewData.NoAllocations,
        is AccountingCodesViewData.NoTitles,
        is AccountingCodesViewData.Error,
            -> AccountingCodesNoDataView(value, onRefresh)

        is AccountingCodesViewData.NoPermission -> AccountingCodesNoPermissionView()
        else -> {}
    }
}

@Composable
fun AccountingCodesSuccessView(
    viewData: AccountingCodesViewData.Success,
    isRefreshing: MutableState<Boolean>,
    onRefresh: () -> Unit
) {
    // The state starts from the caller's current flag and calls onRefresh when the pull is
    // released. Nothing here sets isRefreshing, so the spinner keeps showing until the caller sets
    // it back to false.
    val pullRefreshState = rememberPullRefreshState(isRefreshing.value, onRefresh)

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The pull gesture is detected on the same column that scrolls. The indicator is a
        // separate child of the Box, so the list content does not push it down.
        Column(
            modifier = Modifier
                .pullRefresh(pullRefreshState)
                .padding(start = spacing.default)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(spacing.default))

            Subtitle()

            // Each allocation is followed by a separator that is told whether it is the last one.
            // With three allocations, lastIndex is 2, so dividers follow index 0 and 1 and nothing
            // follows index 2. An empty list shows only the spacer and the caption.
            viewData.allocations.forEachIndexed { index, it ->
                AllocationListItem(allocation = it)

                AllocationSeparator(index == (viewData.allocations.lastIndex))
            }
        }

        // It is declared after the Column inside the Box, so it draws on top of the list at the
        // top centre.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = pullRefreshState,
            modifier = Modifier
                .align(Alignment.TopCenter),
        )
    }
}

@Composable
private fun AccountingCodesNoDataView(
    data: AccountingCodesViewData,
    onRefresh: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(spacing.default),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // NoAllocations and NoTitles both show the empty-state text. Error, and any other value
        // that reaches this view, shows the generic error text. The refresh button below is the
        // same in both cases.
        when (data) {
            is AccountingCodesViewData.NoAllocations,
            is AccountingCodesViewData.NoTitles
                -> {
                Header(stringResource(R.string.no_accounting_codes_title))
                EmptyStateSubtitle()
            }
            else -> {
                Header(stringResource(R.string.something_went_wrong_title))
                ErrorStateSubtitle()
            }

        }
        Spacer(modifier = Modifier.height(spacing.large))

        // The button has a fixed width of 256dp on every screen size and calls the caller's
        // onRefresh directly.
        UrButton(
            text = stringResource(R.string.refresh),
            onClick = onRefresh,
            modifier = Modifier
                .width(256.dp),
            contentPadding = urButtonContentPadding
        )
    }
}

@Composable
private fun AccountingCodesNoPermissionView() {
    // The same resource string is both shown and passed to sendMail or makeCall, so the text the
    // user reads is exactly what gets mailed or dialled.
    val remoteLightTowerSupportEmail = stringResource(R.string.support_email)
    val remoteLightTowerSupportPhone = stringResource(R.string.remote_light_tower_support_phone)
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = spacing.default, bottom = spacing.default),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Header(stringResource(R.string.equipment_accounting_codes_no_permission_title))
        NoPermissionSubtitle()
        // The trailing lambda ignores the String it receives and uses the captured value. That
        // captured value is identical to the one LabelAndValueView passes in.
        LabelAndValueView(stringResource(R.string.email), remoteLightTowerSupportEmail) {
            context.sendMail(remoteLightTowerSupportEmail)
        }

        LabelAndValueView(stringResource(R.string.phone), remoteLightTowerSupportPhone) {
            context.makeCall(remoteLightTowerSupportPhone)
        }
    }
}

@Composable
private fun Subtitle() {
    UrText(
        text = stringResource(R.string.equipment_accounting_codes_caption),
        modifier = Modifier
            .padding(end = spacing.default),
        color = themeColor.outline,
        style = themeTypo.bodySmall
    )
}

@Composable
private fun Header(text: String) {
    PrometoTitle(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

@Composable
private fun EmptyStateSubtitle() {
    val text = stringResource(R.string.equipment_accounting_codes_no_allocations_error_message)
    UrText(
        text = text,
        textAlign = TextAlign.Center,
        style = themeTypo.bodyLarge,
        modifier = Modifier.padding(top = spacing.default, end = spacing.default)
    )
}

@Composable
private fun ErrorStateSubtitle() {
    val text = stringResource(R.string.equipment_accounting_codes_general_error_message)
    UrText(
        text = text,
        textAlign = TextAlign.Center,
        style = themeTypo.bodyLarge,
        modifier = Modifier.padding(top = spacing.default, end = spacing.default)
    )
}

@Composable
private fun NoPermissionSubtitle() {
    val text = stringResource(R.string.equipment_accounting_codes_no_permission_message)
    UrText(
        text = text,
        style = themeTypo.bodyLarge,
        modifier = Modifier.padding(top = spacing.default, end = spacing.default)
    )
}

@Composable
private fun LabelAndValueView(label: String, value: String, onClick: (String) -> Unit) {
    Row(
        modifier = Modifier
            .padding(top = spacing.micro, end = spacing.default),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Only the first character of the label is title-cased, so "email" becomes "Email: ". An
        // empty label yields just ": ".
        UrText(
            text = "${label.replaceFirstChar { it.titlecaseChar() }}: ",
            style = themeTypo.bodyLarge
        )

        UrText(
            text = value,
            modifier = Modifier.clickable { onClick(value) },
            style = themeTypo.bodyLarge,
            color = themeColor.primary
        )
    }
}

@Composable
private fun AllocationListItem(allocation: Allocation) {
    // The flag starts false, so every allocation opens collapsed. It is remembered by position in
    // the loop and not by allocation, so if the list changes order, an open row's state stays with
    // its slot.
    val isExpanded = remember { mutableStateOf(false) }
    // The remembered lambda is the same instance on every recomposition and simply negates the
    // flag.
    val expandCollapseClick: () -> Unit = remember {{ isExpanded.value = !isExpanded.value }}

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The count passed is the number of cards in this allocation, which feeds the plural label
        // in the header.
        AllocationHeader(allocation.date, allocation.listItems.size, expandCollapseClick, isExpanded)

        AnimatedVisibility(visible = isExpanded.value) {
            Cards(allocation)
        }
    }
}

@Composable
private fun Cards(allocation: Allocation) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        allocation.listItems.forEach {
            Card(cardItem = it)
            Spacer(modifier = Modifier.height(spacing.default))
        }
    }
}

@Composable
private fun AllocationHeader(
    date: String,
    allocationCount: Int,
    expandCollapseClick: () -> Unit,
    isExpanded: State<Boolean>
) {
    // The count is passed twice: once to choose the plural form and once as the format argument.
    // For example, 1 selects the singular form, and 3 selects the plural form filled with "3".
    val allocationLabel = pluralStringResource(R.plurals.allocation_label, allocationCount, allocationCount)
    // The arrow animates between 0 and 180 degrees, so it points down when collapsed and up when
    // expanded.
    val iconRotation = animateFloatAsState(
        targetValue = if (isExpanded.value) 180f else 0f,
        label = "Icon Rotation"
    )

    // The whole header row, date included, toggles expansion. The inner row's vertical padding
    // sets the height of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = expandCollapseClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(text = date)
        Row(
            modifier = Modifier
                .padding(vertical = spacing.default),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UrText(text = allocationLabel, color = themeColor.outline)
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .graphicsLayer(rotationZ = iconRotation.value),
                tint = themeColor.primary
            )
        }
    }
}

@Composable
private fun Card(cardItem: AllocationCard) {
    // This call resolves to Material3's Card, not to this function, because it is given elevation
    // and a content lambda rather than cardItem.
    Card(
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp
        )
    ) {
        Column(
            modifier = Modifier.background(themeColor.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CardHeader(cardItem.header)

            // Lines inside a card get a divider between them and a spacer after the last one. With
            // two lines, a divider follows the first and a spacer follows the second.
            cardItem.listItems.forEachIndexed { index, it ->
                CardListItem(
                    description = it.description,
                    title = it.title,
                )
                CardItemSeparator(index == (cardItem.listItems.lastIndex))
            }
        }
    }
}

@Composable
private fun CardHeader(text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.primaryContainer),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        UrText(
            text = text,
            modifier = Modifier.padding(spacing.default),
        )
    }
}

@Composable
private fun CardListItem(description: String, title: String) {
    // Padding modifiers add up, so the row ends with a start inset of twice spacing.default, an
    // end inset of one spacing.default, and micro vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.default)
            .padding(horizontal = spacing.default, vertical = spacing.micro),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With weight 1f the text column takes all the width left in the row. The description sits
        // above the dimmer title.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UrText(
                text = description,
                modifier = Modifier.padding(top = spacing.nano),
                style = themeTypo.bodySmall
            )
            UrText(
                text = title,
                style = themeTypo.bodySmall,
                color = themeColor.outline
            )
        }
    }
}

/**
 * The divider uses the same stacked padding as CardListItem, so it starts and ends level with the
 * item text. The last item gets bottom space instead of a divider.
 */
@Composable
private fun CardItemSeparator(isLast: Boolean) {
    when (isLast) {
        true -> Spacer(
            modifier = Modifier
                .height(spacing.default)
        )

        else -> UrHorizontalDivider(
            modifier = Modifier
                .padding(horizontal = spacing.default)
                .padding(start = spacing.default),
        )
    }
}

/**
 * Allocation rows get a full-width divider between them and nothing after the last one.
 */
@Composable
private fun AllocationSeparator(isLast: Boolean) {
    when (isLast) {
        true -> {}
        else -> UrHorizontalDivider()
    }
}

@Composable
private fun AccountingCodesShimmer() {
    BoxWithConstraints {
    }
}

/**
 * Shows the full screen with the fixed sample allocations. The refresh flag never changes and
 * refreshing does nothing.
 */
@Composable
private fun AccountingCodesPreview() {
    val data: MutableState<AccountingCodesViewData> =
        remember { mutableStateOf(allocationsPreview) }
    val isRefreshing = remember { mutableStateOf(false) }
    val onRefresh = remember { { } }

    AccountingCodesContent(data, isRefreshing, onRefresh)
}

@Composable
private fun AccountingCodesCardPreview(){
    // Shows a single allocation card built from sample data.
    Card(cardItem = allocationsAllocationCardPreview1)
}

@Composable
private fun AccountingCodesShimmerPreview(){
    AccountingCodesShimmer()
}
