/*
 * Builds Compose UI for a payment-method dropdown: a header row and an optional menu item for
 * adding a debit payment method. AddNewAchButtonView shows that item only with permission, puts a
 * divider above it when methods are already listed, and takes its label from
 * getAddDebitPaymentMethodButtonTitle by debit type. No state is held here, and taps go straight
 * to the caller's callback.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.viewdata.DebitPaymentMethodType
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

/**
 * achType selects the label, and onAddNewAchClick runs on each tap of the item.
 */
@Composable
internal fun AddNewAchButtonView(
    hasAchPaymentPermission: Boolean,
    isAchMethodsNotEmpty: Boolean,
    achType: DebitPaymentMethodType,
    onAddNewAchClick: () -> Unit,
) {
    // Without permission nothing is emitted, not even the divider.
    if (hasAchPaymentPermission) {
        // The divider only separates this item from existing methods, so an empty list shows the
        // item with no line above it.
        if (isAchMethodsNotEmpty) {
            UrHorizontalDivider(modifier = Modifier.padding(vertical = getSpacing().small))
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // DropdownMenuItem handles the click, and contentPadding sets only horizontal padding,
            // medium on both sides.
            DropdownMenuItem(
                text = {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = stringResource(R.string.invoice_paynow_add_ach_button_title),
                            modifier = Modifier.padding(end = getSpacing().small),
                            tint = getThemeColor().primary
                        )
                        // One line with an ellipsis, so a long localized label cannot wrap the
                        // menu row.
                        UrText(
                            text = getAddDebitPaymentMethodButtonTitle(achType),
                            color = getThemeColor().primary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = getThemeTypo().bodyMedium
                        )
                    }
                },
                onClick = {
                    onAddNewAchClick()
                },
                contentPadding = PaddingValues(horizontal = getSpacing().medium)
            )
        }
    }
}

@Composable
private fun getAddDebitPaymentMethodButtonTitle(type: DebitPaymentMethodType): String {
    // As an expression, this when must cover every DebitPaymentMethodType constant, so a new
    // constant will not compile until it gets a title here.
    return when (type) {
        DebitPaymentMethodType.ACH -> stringResource(R.string.invoice_paynow_add_ach_button_title)
        DebitPaymentMethodType.PAD -> stringResource(R.string.invoice_paynow_add_pad_button_title)
        // DIRECT_DEBIT_AUS and DIRECT_DEBIT_NZ share the BECS title.
        DebitPaymentMethodType.DIRECT_DEBIT_AUS, DebitPaymentMethodType.DIRECT_DEBIT_NZ ->
            stringResource(R.string.invoice_paynow_add_becs_button_title)
    }
}

/**
 * Full-width header on a white background, with its title centred horizontally.
 */
@Composable
internal fun DropDownHeaderView() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(all = getSpacing().default),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        UrText(
            text = stringResource(R.string.payment_methods_dropdown_header),
            color = getThemeColor().onSurface,
            style = getThemeTypo().bodyLarge
        )
    }
}
