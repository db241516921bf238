/*
 * Renders the confirmation screen shown after equipment rentals are extended, driven by a State
 * that holds nullable ConfirmationScreenData. The public entry builds a scaffold with a top bar, a
 * share action and a snackbar host, then passes the same state to a content view that draws
 * nothing while the value is null. The content splits into a weighted scrolling column and a Done
 * button fixed below it. The scrolling column holds a hint, a title, the extended items, the
 * updated return date, the contract and the account. The share and done callbacks come from the
 * screen data, so the caller owns every action.
 */
package com.elterel.unitedrentals.equipment.extend.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.ValueWithHeader
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentListItem
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentScreenData
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium

@Composable
fun ExtendEquipmentConfirmationView(
        state: State<ExtendEquipmentScreenData.ConfirmationScreenData?>
) {
    // Remembered so the same host instance survives recomposition; it is handed to AlertSnackBar
    // as its host.
    val snackbarHostState = remember { SnackbarHostState() }
    // With enabled set to false this handler does not intercept back presses, so system back
    // navigation proceeds as it would without it.
    BackHandler(enabled = false) {}
    // The share icon is read from state.value inside the actions lambda, so it appears only once
    // data is present; apply brings onShare from the data into scope.
    UrScaffold(
            topBar = {
                UrTopAppBar(
                        title = stringResource(id = R.string.equipment_return_confirmation),
                        actions = { state.value?.apply { TopBarShareIcon(onShare = onShare) } }
                )
            },
            snackbarHost = { AlertSnackBar(hostState = snackbarHostState) }
    ) {
        // The scaffold's inner padding is applied here so the content starts below the top bar
        // instead of underneath it.
        Box(Modifier.padding(it)) { ExtendEquipmentContentView(state) }
    }
}

@Composable
private fun ExtendEquipmentContentView(
        state: State<ExtendEquipmentScreenData.ConfirmationScreenData?>
) {
    // When the state value is null, run is skipped and the body stays empty; otherwise rentals,
    // returnDate, contractId, accountName and onDone resolve from the data as receiver.
    state.value?.run {
        Column(
                Modifier.fillMaxSize()
        ) {
            // weight(1f) gives this column all the height the Done button leaves, so long content
            // scrolls inside it while the button stays at the bottom; the bottom padding keeps the
            // last row clear of the button.
            Column(
                    Modifier
                            .weight(1f)
                            .padding(bottom = spacing.default + spacing.small)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
            ) {
                ConfirmationHint()
                ConfirmationTitle()
                ExtendEquipmentList(rentals)
                ConfirmationDetails(
                        returnDate = returnDate,
                        contractId = contractId,
                        accountName = accountName
                )
            }
            // Placed outside the scrolling column so it is always visible, and it triggers the
            // data's onDone.
            DoneButton(onDone)
        }
    }
}

@Composable
private fun ConfirmationHint() {
    UrText(
            text = stringResource(id = R.string.equipment_extend_confirmation_header),
            color = themeColor.outline,
            style = themeTypo.bodyLarge.bolded(),
            modifier = Modifier.padding(
                    horizontal = spacing.default,
                    vertical = spacing.large + spacing.micro
            )
    )
}

@Composable
private fun ConfirmationTitle() {
    PrometoTitle(
            text = stringResource(id = R.string.equipment_extend_confirmation_extended),
            modifier = Modifier.padding(horizontal = spacing.default)
    )
}

@Composable
private fun ExtendEquipmentList(list: List<ExtendEquipmentListItem>) {
    Column(Modifier) {
        // A divider follows every item except the last: with three items, dividers are drawn after
        // index 0 and 1 only, and an empty list draws neither items nor dividers.
        list.forEachIndexed { index, it ->
            ExtendEquipmentListItem(item = it)
            if (index != list.size - 1) {
                UrHorizontalDivider()
            }
        }
    }
}

@Composable
private fun ConfirmationDetails(
        returnDate: String,
        contractId: String,
        accountName: String) {
    // The two padding calls add up, giving a top gap plus horizontal insets that line up with the
    // other sections.
    PrometoTitle(text = stringResource(id = R.string.equipment_extend_confirmation_updated_return),
            modifier = Modifier
                    .padding(top = spacing.large + spacing.micro)
                    .padding(horizontal = spacing.default))
    // The date string is shown as given; no formatting happens here.
    UrText(text = returnDate,
            color = themeColor.onSurface,
            style = themeTypo.bodyLarge.bolded(),
            modifier = Modifier.padding(
                    start = spacing.default,
                    top = spacing.large,
                    end = spacing.default)
    )
    ValueWithHeader(
            headerTitle = stringResource(id = R.string.equipment_detail_share_label_contract_number),
            value = contractId,
            modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.medium)
    )
    // Separates the contract number block from the account block.
    UrHorizontalDivider()
    ValueWithHeader(
            headerTitle = stringResource(R.string.account),
            value = accountName,
            modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.medium)
    )
}

@Composable
private fun DoneButton(action: () -> Unit) {
    // The divider and the button share this Box, so the divider sits along the top edge above the
    // padded, full-width button.
    Box(modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.surface)
            .shadow(0.3f.dp)) {
        UrHorizontalDivider()
        // onClick is the action passed in, which is the data's onDone.
        UrButton(text = stringResource(id = R.string.done),
                onClick = action,
                modifier = Modifier
                        .padding(spacing.default)
                        .fillMaxWidth())
    }
}

@Composable
private fun ExtendEquipmentListItem(item: ExtendEquipmentListItem) {
    Row(
            modifier = Modifier.padding(spacing.default),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
    ) {
        Box {
            // The image is fixed at 58dp square so every row lines up regardless of the loaded
            // image's size.
            UrAsyncImage(
                    model = item.imageUrl,
                    contentDescription = stringResource(id = R.string.equipment_tab_bar),
                    modifier = Modifier.size(58.dp),
            )
        }
        Column(
                modifier = Modifier.padding(start = spacing.small)
        ) {
            UrText(
                    text = stringResource(
                            id = R.string.equipment_id_value,
                            item.equipmentItemId
                    ),
                    color = themeColor.outline,
                    style = themeTypo.labelMedium.medium()
            )
            UrText(
                    text = item.name,
                    color = themeColor.onSurface,
                    style = themeTypo.bodyLarge.medium(),
                    modifier = Modifier.padding(top = spacing.nano)
            )
            // Quantity is shown only for bulk items; the label gets ": " appended, so a
            // quantityOnRent of 5 reads as the quantity label followed by ": 5".
            if (item.bulkItem) {
                val quantity = stringResource(id = R.string.quantity) + ": "
                UrText(
                        text = "$quantity${item.quantityOnRent}",
                        color = themeColor.outline,
                        style = themeTypo.bodyMedium.medium(),
                        modifier = Modifier.padding(top = spacing.nano)
                )
            }
        }
    }
}

@Preview
@Composable
fun ExtendEquipmentConfirmationPreview() {
    // The preview uses an empty rentals list, so the item section renders nothing and only the
    // hint, titles, details and button appear.
    val state = remember {
        mutableStateOf(
                ExtendEquipmentScreenData.ConfirmationScreenData(
                        contractId = "contract id",
                        returnDate = "return date",
                        accountName = "account name",
                        rentals = emptyList(),
                        onShare = { },
                        onDone = {}
                )
        )
    }
    // A MutableState of non-null data is accepted where State of nullable data is expected,
    // because State's type parameter is covariant.
    ExtendEquipmentConfirmationView(state)
}
