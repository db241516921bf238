package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.invoices.views.components.DoubleTextSingleLine
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun DropDownHeaderPreview() {
    DropDownHeaderView()
}

// Height of the dropdown content, capped at the screen height minus 100dp.
@Composable
private fun calculateDropDownHeight(
    achPaymentMethodsCount: Int,
    ccPaymentMethodsCount: Int,
    isAchPaymentRequired: Boolean,
    isCreateAchAvailable: Boolean,
): Dp {
    val dpi = LocalConfiguration.current.screenHeightDp
    // On an 800dp-tall screen the cap is 700dp.
    var height = dpi.dp - 100.dp
    var achHeight: Dp = 0.dp
    var ccHeight: Dp = 0.dp
    val labelHeight = 32.dp
    val addAchHeight = 62.dp
    val createAchHeight = 55.dp
    // This is a Float so it can multiply a Dp. ACH items use this same per-item height.
    val ccItemHeight = 62.toFloat()
    var ccSectionHeight: Dp
    // A section with N items takes N × 62dp plus 30dp. An empty section adds nothing, so its 30dp
    // is not counted. For example, 2 items give 154dp.
    if (achPaymentMethodsCount != 0) achHeight =
        achPaymentMethodsCount.dp * ccItemHeight + 30.dp

    if (ccPaymentMethodsCount != 0) ccHeight =
        ccPaymentMethodsCount.dp * ccItemHeight + 30.dp


    // Label, add-ACH and create-ACH rows are always counted: 32 + 62 + 55 = 149dp.
    ccSectionHeight = ccHeight + achHeight + labelHeight + addAchHeight + createAchHeight


    if (isAchPaymentRequired) ccSectionHeight += 62.dp
    if (isCreateAchAvailable) ccSectionHeight += 66.dp

    // The summed content height is used only when it fits under the cap. For example, 2 ACH and 3
    // card methods with neither flag give 154 + 216 + 149 = 519dp, which is under a 700dp cap.
    if (ccSectionHeight.value <= height.value) height = ccSectionHeight

    return height
}

@Composable
private fun DropDownLabelView(shouldShowView: Boolean, label: String) {
    // When this is false, nothing is emitted, including the padding and divider.
    if (shouldShowView) {
        Column(
            modifier = Modifier.padding(vertical = spacing.small),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(themeColor.surfaceContainer),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                UrText(
                    text = label,
                    modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.micro),
                    color = themeColor.outline,
                    style = themeTypo.labelMedium
                )
            }
            UrHorizontalDivider(modifier = Modifier.background(themeColor.outline))
        }
    }
}

@Composable
private fun DropDownLine(
    selectedPayment: PaymentMethodListItem,
    selectionOption: PaymentMethodListItem,
    boxWidthDp: Dp
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DoubleTextSingleLine(
            selectionOption.displayedPrefixText,
            selectionOption.displayedSuffixText,
            boxWidthDp,
        )
        // The check mark appears only on the option equal to the current selection.
        if (selectedPayment == selectionOption) {
            Icon(
                imageVector = Icons.Default.Done,
                contentDescription = stringResource(R.string.selected_payment_label),
                tint = themeColor.primary
            )
        }
    }
}
