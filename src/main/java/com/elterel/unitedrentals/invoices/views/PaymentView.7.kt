package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.invoices.payment.PaymentMethodDropDownArgs
import com.elterel.unitedrentals.invoices.views.components.PaymentDropDownField
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

@Composable
fun PaymentMethodDropDown(args: PaymentMethodDropDownArgs) {
    val paymentErrorMessage: String = getPaymentErrorMessage(args)

    val expanded = remember { mutableStateOf(false) }
    // Starts with the given selection, else the first method, else null.
    val selected =
        remember { mutableStateOf(args.selectedPaymentMethod ?: args.paymentMethods.firstOrNull()) }
    // remember keeps only its first value, so when the list was empty on first composition and
    // fills in later, this picks the first method. Writing state here triggers one more
    // recomposition.
    if (selected.value == null && args.paymentMethods.firstOrNull() != null) {
        selected.value = args.paymentMethods.firstOrNull()
    }

    // Filtering keeps the input order; methods of neither type appear in neither list.
    val sortedAchMethods =
        args.paymentMethods.filter { it.paymentMethod is PaymentMethod.AchPaymentMethod }
    val sortedCCMethods =
        args.paymentMethods.filter { it.paymentMethod is PaymentMethod.CreditCardPaymentMethod }

    val dropdownHeight: Float = calculateDropDownHeight(
        sortedAchMethods.size,
        sortedCCMethods.size,
        args.isAchPaymentRequired,
        args.hasAchPaymentPermission
    )

    val paddingModifier = Modifier
        .fillMaxWidth()
        .padding(getSpacing().default)
    Column(
        modifier = paddingModifier, Arrangement.Top, Alignment.Start
    ) {
        // Keyed on args so the lambda reads the current args' loading state.
        val onExpandedChange: (Boolean) -> Unit = remember(args) {
            {
                // The menu cannot be opened or closed while the surcharge is loading.
                if (!args.isSurchargeLoadingState.value) expanded.value = !expanded.value
            }
        }

        ExposedDropdownMenuBox(
            expanded = expanded.value, onExpandedChange = onExpandedChange
        ) {
            BoxWithConstraints {
                // At a 360dp container the field gets 296dp.
                val textFieldWidth = (maxWidth - 64.dp)
                val modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true)
                val label = stringResource(R.string.invoice_paynow_payment_select_method_title)
                // With no selection the field shows empty prefix and suffix.
                val prefixText = selected.value?.displayedPrefixText ?: ""
                val suffixText = selected.value?.displayedSuffixText ?: ""
                PaymentDropDownField(
                    modifier,
                    label,
                    prefixText,
                    suffixText,
                    textFieldWidth,
                    expanded.value
                )
            }

            // While loading, the menu is not composed at all, even if expanded is true.
            if (!args.isSurchargeLoadingState.value) {
                BoxWithConstraints {
                    // Items are 110dp narrower than the container and the menu 32dp narrower; at
                    // 360dp that is 250dp and 328dp.
                    val menuWidth = maxWidth - 110.dp
                    val exposedDropdownModifier =
                        Modifier.width(maxWidth - 32.dp)
                            .requiredSizeIn(minHeight = dropdownHeight.dp)
                            .background(getThemeColor().surface)
                    val onDismissRequest = remember {
                        {
                            expanded.value = false
                        }
                    }
                    ExposedDropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = onDismissRequest,
                        modifier = exposedDropdownModifier
                    ) {
                        paymentMethodMenuItems(sortedAchMethods, args, sortedCCMethods, menuWidth, selected, expanded)
                    }
                }
            }
        }
        // Always composed, even when the message is empty.
        UrText(
            text = paymentErrorMessage,
            style = getThemeTypo().labelMedium,
            color = getThemeColor().error,
            modifier = Modifier.padding(horizontal = getSpacing().medium)
        )
    }
}
