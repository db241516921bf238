package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.invoices.payment.PaymentMethodDropDownArgs
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.invoices.viewdata.DebitPaymentMethodType
import com.elterel.unitedrentals.invoices.views.PaymentMethodDropDown
import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Shows the payment-confirmed animation and message, and the Done button hands control to
 * onDoneClick.
 */
@Composable
fun PaymentConfirmed(onDoneClick: () -> Unit) {
    val composition =
        rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.money_complete_v1))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.surfaceContainer),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The two paddings add up, so the top and bottom each get extraLarge plus default, while
        // the sides get only default.
        Column(
            modifier = Modifier
                .padding(vertical = spacing.extraLarge)
                .padding(spacing.default),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 120dp box sets the animation's size, whatever the composition's own size
            // is.
            Box(
                modifier = Modifier.size(120.dp),
                contentAlignment = Alignment.TopStart
            ) {
                LottieAnimation(
                    composition = composition.value
                )
            }
            UrText(
                text = stringResource(
                    id = R.string.invoice_paynow_payment_submit_payment_confirmed_message
                ),
                color = themeColor.onSurface,
                textAlign = TextAlign.Center,
                style = themeTypo.bodyMedium
            )
        }
        // The button sits outside the padded inner column, so only its own default padding
        // applies.
        UrButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing.default),
            text = stringResource(id = R.string.done).capitalizing(),
            onClick = onDoneClick,
        )
    }
}

@Composable
private fun PaymentMethodsList(
    paymentMethods: List<PaymentMethodListItem>,
    isSurchargeLoadingState: MutableState<Boolean>,
    currency: String,
    selectedCount: Int,
) {
    // With no payment methods, a plain message is shown instead of the dropdown.
    if (paymentMethods.isNotEmpty()) {
        // The debit type is always ACH, whatever kinds of methods the list holds.
        val type = DebitPaymentMethodType.ACH

        PaymentMethodDropDown(
            PaymentMethodDropDownArgs(
                paymentMethodList = paymentMethods,
                onPaymentMethodSelected = { },
                onAddPaymentMethod = { },
                isSurchargeLoadingState = isSurchargeLoadingState,
                isSurchargePreviewLoaded = false,
                isAchSurchargeOverflowEnabled = false,
                debitPaymentMethodType = type,
                showDisabledDropDownErrorMessage = null,
                preSelectedPaymentMethod = paymentMethods.firstOrNull(),
                currency = CurrencyMapper.mapFromString(currency),
                numOfInvoicesSelected = selectedCount,
            )
        )
    } else {
        UrText(
            text = "No payment methods available",
            color = themeColor.onSurfaceVariant,
            style = themeTypo.bodyMedium
        )
    }
}
