/*
 * Renders the accounting codes section of a contract's detail screen in Jetpack Compose. The entry
 * composable reads an AccountingCodesViewData state and chooses one of four views: a loading
 * placeholder, a list of allocations, an empty or error message, or a no-permission message with
 * email and phone links. In the list, each allocation shows a clickable date row that expands and
 * collapses its cards, and each card lists description and title rows. Expansion state is created
 * with remember inside each allocation item, so it lasts only while that item stays in
 * composition. The previews convert shared preview data from the accountingcodes view data package
 * into this file's contract types.
 */
package com.elterel.unitedrentals.equipment.detail.contract.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.detail.contract.preview.allocationsAllocationCardPreview1
import com.elterel.unitedrentals.equipment.detail.contract.preview.allocationsPreview
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AccountingCodesViewData
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.Allocation
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AllocationCard
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AllocationCardListItem
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AllocationCard as PreviewAllocationCard
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.sendMail
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Reads the state's value during composition, so the section recomposes whenever a new
 * AccountingCodesViewData is set. Error and NoAllocations share one view, which picks its subtitle
 * by type. Any other subtype falls into the else branch and draws nothing.
 */
@Composable
fun ContractDetailsAccountingCodes(
    accountingCodesViewData: State<AccountingCodesViewData>,
) {
    // Binding the value to a local lets each branch smart-cast it to its subtype. The parameter
    // could not be smart-cast directly, because it is a State read through a getter.
    when (val accountingCodesViewData = accountingCodesViewData.value) {
        is AccountingCodesViewData.Loading -> AccountingCodesShimmer()
        is AccountingCodesViewData.Success -> AccountingCodesSuccessView(accountingCodesViewData)
        is AccountingCodesViewData.Error -> AccountingCodesNoDataView(accountingCodesViewData)
        is AccountingCodesViewData.NoAllocations -> AccountingCodesNoDataView(accountingCodesViewData)
        is AccountingCodesViewData.NoPermission -> AccountingCodesNoPermissionView()
        else -> {}
    }
}

/**
 * Draws content only for Success and draws nothing for every other state. The light/dark preview
 * uses this entry point.
 */
@Composable
fun AccountingCodesView(viewData: AccountingCodesViewData) {
    if (viewData is AccountingCodesViewData.Success) AccountingCodesSuccessView(viewData)
}

@Composable
fun AccountingCodesSuccessView(viewData: AccountingCodesViewData.Success) {
    Column(
        modifier = Modifier.padding(start = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Header()
        Subtitle()

        // Draws a divider after every allocation except the last. With three allocations,
        // lastIndex is 2, so dividers follow indices 0 and 1 only.
        viewData.allocations.forEachIndexed { index, item ->
            AllocationListItem(item)
            AllocationSeparator(index == viewData.allocations.lastIndex)
        }
    }
}

@Composable
private fun AccountingCodesNoDataView(data: AccountingCodesViewData) {
    Column(
        modifier = Modifier.padding(start = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Header()
        // Only NoAllocations gets the empty-state text. Any other data passed here, which the
        // entry point limits to Error, gets the error text.
        if (data is AccountingCodesViewData.NoAllocations) EmptyStateSubtitle()
        else ErrorStateSubtitle()
    }
}

@Composable
private fun AccountingCodesNoPermissionView() {
    // The context is captured during composition because sendMail and makeCall are extensions on
    // it and run later, inside click lambdas.
    val context = LocalContext.current

    val email = stringResource(R.string.urmobileapp_email)
    val phone = stringResource(R.string.support_phone_number)

    Column(
        modifier = Modifier.padding(start = spacing.default, bottom = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Header()
        NoPermissionSubtitle()

        // The lambda ignores the string LabelAndValueView passes back and uses the captured email,
        // which holds the same value.
        LabelAndValueView(stringResource(R.string.email_label), email) {
            context.sendMail(email)
        }

        LabelAndValueView(stringResource(R.string.phone_label), phone) {
            context.makeCall(phone)
        }
    }
}

@Composable
private fun Header() {
    PrometoTitle(
        text = stringResource(R.string.accounting_codes_label),
        modifier = Modifier.padding(top = spacing.default),
    )
}

@Composable
private fun Subtitle() {
    UrText(
        text = stringResource(R.string.accounting_codes_subtitle_info),
        modifier = Modifier.padding(end = spacing.default),
        color = themeColor.outline,
        style = themeTypo.bodySmall,
    )
}

@Composable
private fun EmptyStateSubtitle() {
    UrText(
        text = stringResource(R.string.accounting_codes_subtitle_empty_state_label),
        modifier = Modifier.padding(top = spacing.default, end = spacing.default),
        style = themeTypo.bodyLarge,
    )
}

@Composable
private fun ErrorStateSubtitle() {
    UrText(
        text = stringResource(R.string.accounting_codes_subtitle_error_state_label),
        modifier = Modifier.padding(top = spacing.default, end = spacing.default),
        style = themeTypo.bodyLarge,
    )
}

@Composable
private fun NoPermissionSubtitle() {
    UrText(
        text = stringResource(R.string.accounting_codes_subtitle_no_permission_label),
        modifier = Modifier.padding(top = spacing.default, end = spacing.default),
        style = themeTypo.bodyLarge,
    )
}

@Composable
private fun LabelAndValueView(
    label: String,
    value: String,
    onClick: (String) -> Unit,
) {
    Row(
        modifier = Modifier.padding(top = spacing.micro, end = spacing.default),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Capitalises only the first character and appends a colon, so "email" becomes "Email: ".
        // An empty label yields just ": ".
        UrText(
            text = "${label.replaceFirstChar { it.titlecaseChar() }}: ",
            style = themeTypo.bodyLarge,
        )
        // Only the value text is clickable, and the click hands the displayed value to onClick.
        UrText(
            text = value,
            modifier = Modifier.clickable { onClick(value) },
            color = themeColor.primary,
            style = themeTypo.bodyLarge,
        )
    }
}

@Composable
private fun AllocationListItem(allocation: Allocation) {
    // Each allocation starts collapsed. Because remember has no key, the flag belongs to this
    // call's position in the parent loop, not to the allocation itself. If the list is reordered,
    // expansion follows position.
    val cardsVisibility = remember { mutableStateOf(false) }
    // Flips the shared flag. The header receives this lambda as its click handler.
    val toggleCardsVisibility = { cardsVisibility.value = !cardsVisibility.value }
    // The card count sets the plural label in the header.
    val cardCount = allocation.listItems.size

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header gets the State object, not its Boolean value, so it reads the flag itself to
        // drive the arrow rotation.
        AllocationHeader(
            date = allocation.date,
            count = cardCount,
            onClick = toggleCardsVisibility,
            cardsVisibility = cardsVisibility
        )

        // Cards are composed only while the flag is true. Collapsing animates them out before
        // removing them from composition.
        AnimatedVisibility(visible = cardsVisibility.value) {
            Cards(allocation = allocation)
        }
    }
}

@Composable
private fun Cards(allocation: Allocation) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A spacer follows every card, including the last, so the list ends with one default gap.
        allocation.listItems.forEach { allocationCard ->
            Card(allocationCard = allocationCard)
            Spacer(modifier = Modifier.height(spacing.default))
        }
    }
}

@Composable
private fun AllocationHeader(
    date: String,
    count: Int,
    onClick: () -> Unit,
    cardsVisibility: State<Boolean>,
) {
    // The count is passed twice: the first picks the plural form and the second fills the format
    // argument. A count of 1 and a count of 3 therefore produce differently worded labels.
    val cardCountLabel = pluralStringResource(id = R.plurals.allocation_label, count, count)
    // Animates the arrow to 180 degrees when the cards are shown and back to 0 when they are
    // hidden, so the arrow points up while the cards are open.
    val rotationState by animateFloatAsState(
        targetValue = if (cardsVisibility.value) 180f else 0f,
        label = "Icon Rotation"
    )

    // The whole row, date included, toggles the cards, not just the arrow.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(text = date)
        Row(
            modifier = Modifier.padding(vertical = spacing.default),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UrText(cardCountLabel, color = themeColor.outline,)
            // The icon has no content description, since the count label beside it carries the
            // text.
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .graphicsLayer(rotationZ = rotationState),
                tint = themeColor.primary,
            )
        }
    }
}

@Composable
private fun Card(allocationCard: AllocationCard) {
    // This call matches the Material3 Card by its elevation and content parameters, so it does not
    // recurse into this private function.
    Card(
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.background(themeColor.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CardHeader(title = allocationCard.header)

            // Rows are separated by inset dividers, and the last row gets a spacer instead. A card
            // with no rows shows only its header.
            allocationCard.listItems.forEachIndexed { index, item ->
                CardListItem(
                    description = item.description,
                    title = item.title
                )
                CardItemSeparator(index == allocationCard.listItems.lastIndex)
            }
        }
    }
}

@Composable
private fun CardHeader(title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.primaryContainer,),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UrText(text = title, modifier = Modifier.padding(spacing.default))
    }
}

@Composable
private fun CardListItem(description: String, title: String) {
    // The start padding is applied twice. For a default spacing d, the row is indented 2d at the
    // start and d at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.default)
            .padding(horizontal = spacing.default, vertical = spacing.micro),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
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
            UrText(text = title, color = themeColor.outline, style = themeTypo.bodySmall)
        }
    }
}

@Composable
private fun CardItemSeparator(isLastItem: Boolean) {
    if (isLastItem) {
        Spacer(modifier = Modifier.height(spacing.default))
    } else {
        // These two paddings give the same 2d start and d end inset as CardListItem, so each
        // divider lines up with the row text.
        UrHorizontalDivider(
            modifier = Modifier
                .padding(horizontal = spacing.default, vertical = 0.dp)
                .padding(start = spacing.default)
        )
    }
}

@Composable
private fun AllocationSeparator(isLastItem: Boolean) {
    // No divider is drawn below the final allocation.
    if (!isLastItem) {
        UrHorizontalDivider()
    }
}

@Composable
private fun AccountingCodesShimmer() {
    // BoxWithConstraints supplies maxWidth, so the placeholder bar is always half the width
    // available to the section.
    BoxWithConstraints {
        // Placeholder shown while the accounting codes are loading
        Column(modifier = Modifier.padding(start = spacing.default)) {
            Header()
            // A filled Spacer serves as a grey bar where the subtitle will appear. Its height is
            // the default spacing.
            Spacer(
                modifier = Modifier
                    .padding(top = spacing.default)
                    .width(maxWidth / 2)
                    .height(spacing.default)
                    .background(themeColor.outline)
            )
        }
    }
}

@Composable
@PreviewLightDark
private fun AccountingCodesPreview() {
    // Each preview allocation is rebuilt as a contract Allocation, with its cards converted by
    // previewCard.
    AccountingCodesView(
        AccountingCodesViewData.Success(
            allocationsPreview.allocations.map { Allocation(it.date, it.listItems.map(::previewCard)) }
        )
    )
}

@Composable
@PreviewLightDark
private fun AccountingCodesCardPreview() {
    // Previews a single card on its own, converted from the shared preview data.
    Card(allocationCard = previewCard(allocationsAllocationCardPreview1))
}

// The shared preview data is built on the accountingcodes view data; this view takes the contract
// view data.
private fun previewCard(card: PreviewAllocationCard) =
    AllocationCard(card.header, card.listItems.map { AllocationCardListItem(it.description, it.title) })

/**
 * Renders the loading placeholder by itself.
 */
@Composable
private fun AccountingCodesShimmerPreview() {
    AccountingCodesShimmer()
}
