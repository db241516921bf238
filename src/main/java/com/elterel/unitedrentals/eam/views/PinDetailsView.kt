/*
 * Shows the detail screen for one pin and lets the user edit it, open its equipment list, and
 * activate or deactivate it. PinDetailsView reads the pin from a State, a processing flag and a
 * change-state LiveData from PinDetailsViewData, and picks a progress bar, an error view or the
 * full details. The private composables draw the header rows, section titles, dialogs and the
 * bottom button. Activation and confirmed deactivation both go through detailsViewData.onActivate.
 * Refresh is driven by the caller's isRefreshing state and onRefresh callback.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.ValueWithHeader
import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.eam.viewdata.ErrorDialogData
import com.elterel.unitedrentals.eam.viewdata.PinDetailsViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun PinDetailsView(
    data: State<PinViewDataModel?>,
    onEquipmentClick: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    onRefresh: () -> Unit,
    detailsViewData: PinDetailsViewData
) {
    // Remembered so the confirmation dialog stays open across recompositions; it starts closed.
    val showDisableDialog = remember { mutableStateOf<Boolean>(false) }
    val onDismissDisableDialog = { showDisableDialog.value = false }
    // One callback serves both the direct activation of an inactive pin and the "yes" button of
    // the deactivation dialog, so onActivate gets the pin either way and the dialog is always
    // closed first.
    val onActivateAndDismiss: (PinViewDataModel) -> Unit = {
        showDisableDialog.value = false
        detailsViewData.onActivate(it)
    }

    // While an item is processing, only the progress bar is composed and nothing below runs.
    if (detailsViewData.isItemProcessing.value) {
        return CustomProgressBar()
    }

    // Null until the LiveData emits; only an ErrorDisplay value changes what is drawn here.
    val changeState by detailsViewData.changeStateDataEvent.observeAsState()
    // With no pin loaded yet, the view composes nothing.
    data.value?.let { pin ->
        when {
            // An error state replaces the whole details screen; tapping the error view calls
            // onActivate again with the same pin.
            changeState is PinViewData.ErrorDisplay -> {
                (changeState as? PinViewData.ErrorDisplay)?.error.let { error ->
                    PinErrorView(
                        onClicked = { detailsViewData.onActivate(pin) },
                        body = error?.message.orEmpty(),
                    )
                    // Leaves the composable so the details, dialogs and buttons below are not
                    // drawn over the error view.
                    return
                }
            }
        }

        // Controls the bottom button's label and style, whether the equipment section appears, and
        // what the button's click does.
        val isActive = pin.status == PinStatus.ACTIVE

        // The error popup stays while errorDialogData holds a value; dismissing clears it to null,
        // which hides it on the next recomposition.
        detailsViewData.errorDialogData.value?.let { dialogData ->
            ShowErrorInfoPopup(
                dialogData,
                onCancelClicked = { detailsViewData.errorDialogData.value = null }
            )
        }

        // Deactivating needs confirmation, so an active pin only opens the dialog; an inactive pin
        // is activated at once.
        val onClick: () -> Unit = {
            if (isActive) {
                showDisableDialog.value = true
            } else {
                onActivateAndDismiss(pin)
            }
        }

        // Drawn alongside the content, so the dialog appears on top of the details screen.
        if (showDisableDialog.value) {
            ShowDisablePopup(pin, onActivateAndDismiss) { onDismissDisableDialog() }
        }

        // The gesture calls onRefresh; the indicator keeps spinning until the caller sets
        // isRefreshing back to false.
        val pullRefreshState = rememberPullRefreshState(isRefreshing.value, onRefresh)

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this box all the height left after the bottom button, and
            // BoxWithConstraints exposes that height as maxHeight.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
            ) {
                // The requested height is the box height minus 72dp, e.g. 600dp gives 528dp.
                // pullRefresh wraps verticalScroll, so scroll deltas the content leaves unused at
                // its top edge reach the refresh gesture.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .height(maxHeight - 72.dp)
                        .pullRefresh(pullRefreshState)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Shows the pin's code and its localized status text.
                    PinStatusHeader(pin.code, getStatusName(pin.status))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = spacing.small, end = spacing.micro),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f, false) lets the header shrink when space is short without
                        // stretching, so the Edit button keeps its full width at the end.
                        PinViewHeader(modifier = Modifier.weight(1f, false))
                        UrTextButton(
                            text = stringResource(R.string.edit).capitalizing(),
                            onClick = { detailsViewData.onEdit(pin) },
                            contentPadding = PaddingValues(0.dp, spacing.small),
                            textAlign = TextAlign.End
                        )
                    }
                    // Each field is a header, a value and a divider. The values are passed through
                    // as the model holds them, with phoneFormatted used for the phone number.
                    ValueWithHeader(
                        headerTitle = stringResource(R.string.eam_create_edit_pin_note_field_title),
                        value = pin.note,
                        withDivider = true,
                    )
                    ValueWithHeader(
                        headerTitle = stringResource(R.string.eam_create_edit_pin_operator_field_title),
                        value = pin.operatorGroupName,
                        withDivider = true,
                    )
                    ValueWithHeader(
                        headerTitle = stringResource(R.string.eam_pin_details_email_field_title),
                        value = pin.email,
                        withDivider = true,
                    )
                    ValueWithHeader(
                        headerTitle = stringResource(R.string.eam_create_edit_pin_cell_field_title),
                        value = pin.phoneFormatted,
                        withDivider = true
                    )
                    // The equipment link is offered only for active pins.
                    if (isActive) {
                        EquipmentSectionTitle()
                        EquipmentButton(onEquipmentClick)
                    }
                }
                // Composed after the scrolling column, so it draws on top of it, centred at the
                // top of the box.
                PullRefreshIndicator(
                    refreshing = isRefreshing.value,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
            }

            // Sits outside the weighted box, so SpaceBetween pins it to the bottom of the screen
            // whatever the scroll position.
            ActivateDeactivatePinButton(
                onClick = { onClick() },
                isActive = isActive
            )
        }
    }
}

/**
 * Any status other than ACTIVE gets the inactive label.
 */
@Composable
private fun getStatusName(status: PinStatus) =
    if (status == PinStatus.ACTIVE) {
        stringResource(R.string.eam_pin_details_header_status_type_active)
    } else {
        stringResource(R.string.eam_pin_details_header_status_type_inactive)
    }

/**
 * Two label/value rows with a divider between them, the pin code first, then the status.
 */
@Composable
private fun PinStatusHeader(pin: String, status: String) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HeaderLine(label = stringResource(R.string.eam_create_edit_pin_view_edit_editing_pin_title), value = pin)
        UrHorizontalDivider()
        HeaderLine(label = stringResource(R.string.eam_pin_details_header_status_title), value = status)
    }
}

/**
 * SpaceBetween puts the label at the start and the value at the end of the full-width row. The
 * value uses the outline colour to set it apart from the label.
 */
@Composable
private fun HeaderLine(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(
            text = label,
            style = themeTypo.bodyLarge,
            color = themeColor.onSurface,
        )
        UrText(
            text = value,
            style = themeTypo.bodyLarge,
            color = themeColor.outline,
        )
    }
}

/**
 * Padding is added to the caller's modifier, so the weight set in the parent Row still applies.
 */
@Composable
private fun PinViewHeader(modifier: Modifier) {
    Column(
        modifier = modifier.padding(spacing.default, spacing.default, spacing.small, spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrometoTitle(text = stringResource(R.string.eam_create_edit_pin_metadata_section_title))
        UrText(
            text = stringResource(R.string.eam_create_edit_pin_header_subtitle),
            style = themeTypo.labelMedium,
            color = themeColor.outline
        )
    }
}

/**
 * The bottom padding is smaller than the other sides so the title sits close to the equipment
 * button below.
 */
@Composable
private fun EquipmentSectionTitle() {
    PrometoTitle(
        text = stringResource(R.string.equipment_tab_bar),
        modifier = Modifier.padding(spacing.default, spacing.default, spacing.default, spacing.micro)
    )
}

/**
 * Passes the caller's click straight through; PinDetailsView hands in onEquipmentClick.
 */
@Composable
private fun EquipmentButton(onClick: () -> Unit) {
    UrTextButton(
        text = stringResource(R.string.eam_create_edit_pin_equipment_list_button_title),
        onClick = onClick,
        modifier = Modifier.padding(horizontal = spacing.small),
        contentPadding = PaddingValues(spacing.small)
    )
}

/**
 * Dismissing and the "no" button both call onCancelClicked. The "yes" button passes the pin to
 * onDeactivateClick, which in PinDetailsView is onActivateAndDismiss.
 */
@Composable
private fun ShowDisablePopup(item: PinViewDataModel, onDeactivateClick: (PinViewDataModel) -> Unit, onCancelClicked: () -> Unit) {
    YesNoDialog(
        dismissAction = { onCancelClicked() },
        firstAction = { onDeactivateClick(item) },
        secondAction = { onCancelClicked() },
        secondText = stringResource(R.string.eam_pin_details_pin_alert_no_button),
        firstText = stringResource(R.string.eam_pin_details_pin_deactivate_alert_yes_button),
        title = stringResource(R.string.eam_pin_details_pin_deactivate_alert_title),
        message = stringResource(R.string.eam_pin_details_pin_deactivate_alert_message),
        inlineButtons = true,
    )
}

/**
 * Title and message come straight from the ErrorDialogData. The only callback is dismissal, which
 * PinDetailsView uses to clear errorDialogData.
 */
@Composable
fun ShowErrorInfoPopup(
    item: ErrorDialogData,
    onCancelClicked: () -> Unit
) {
    MessageDialog(
        onDismiss = { onCancelClicked() },
        title = item.title,
        message = item.message,
    )
}

/**
 * Both variants fire the same onClick. Active pins get an outlined, error-coloured deactivate
 * button, and inactive pins get a filled activate button.
 */
@Composable
private fun ActivateDeactivatePinButton(onClick: () -> Unit, isActive: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (isActive) {
            UrOutlinedButton(
                text = stringResource(R.string.eam_pin_details_pin_deactivate_button_label),
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth(),
                customColor = themeColor.error
            )
        } else {
            UrButton(
                text = stringResource(R.string.activate_pin),
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth(),
            )
        }
    }
}
