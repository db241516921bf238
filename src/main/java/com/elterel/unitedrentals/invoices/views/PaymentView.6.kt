package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.invoices.payment.PaymentMethodDropDownArgs
import com.elterel.unitedrentals.invoices.payment.PaymentTermsLinks
import com.elterel.unitedrentals.util.extensions.getAvailablePadding
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

private const val WARNING_ICON_SIZE = 18

/**
 * Shows the payment terms link, or, when there is no valid payment method, an error text with a
 * phone number, pinned to the bottom of the space.
 */
@Composable
private fun AdditionalInfo(
    noValidPaymentMethod: Boolean,
    noValiPaymentText: String,
    noValiPaymentPhone: String,
    paymentTermsLinks: PaymentTermsLinks
) {
    BoxWithConstraints {
        // The bottom gap is worked out from the height this box is given, so it changes with the
        // screen size.
        val availableSpace = getAvailablePadding(
            maxHeight,
            minMarginSpacing = 32.dp,
            maxMarginSpacing = 90.dp,
            defaultPadding = 12.dp,
            scrollPadding = 32.dp
        )
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = getSpacing().default, vertical = getSpacing().nano),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            val textToShow = if (!noValidPaymentMethod) {
                getAnnotatedAdditionalInfoText(
                    "UR_TERMS_URL",
                    paymentTermsLinks = paymentTermsLinks,
                    linkStyleColor = getThemeColor().primary
                )
            } else {
                getAnnotatedAdditionalInfoErrorText("UR_TERMS_URL", noValiPaymentText, noValiPaymentPhone)
            }

            // With empty text, neither the row nor the bottom spacer is drawn, so nothing shows.
            if (textToShow.text.isNotEmpty()) {
                // weight with fill = false lets the text take only the height it needs, capped at
                // what is left after the spacer, so the bottom gap is kept when the text is long.
                Row(
                    modifier = Modifier.weight(1f, fill = false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    UrIcon(
                        imageVector = if (noValidPaymentMethod) Icons.Filled.Error else Icons.Filled.Info,
                        contentDescription = stringResource(id = R.string.invoice_payment_view_additional_info),
                        modifier = Modifier
                            .padding(end = getSpacing().small)
                            .size(WARNING_ICON_SIZE.dp),
                        enabled = noValidPaymentMethod,
                        tint = getThemeColor().error
                    )
                    val uriHandler = LocalUriHandler.current
                    val context = LocalContext.current
                    val style = if (!noValidPaymentMethod) {
                        getThemeTypo().labelMedium.copy(color = getThemeColor().outline)
                    } else {
                        getThemeTypo().labelMedium.copy(color = getThemeColor().error)
                    }

                    // The tag looked up here must match the "UR_TERMS_URL" tag given to both text
                    // builders above, or no annotation is found and a click does nothing. The same
                    // annotation is dialled as a phone number in the error state and opened as a
                    // link otherwise.
                    val onClick: (Int) -> Unit = { offset ->
                        // We check if there is an *URL* annotation attached to the text
                        // at the clicked position
                        textToShow.getStringAnnotations(
                            "UR_TERMS_URL",
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let { annotation ->
                            // If yes, we call the number or open the link
                            if (noValidPaymentMethod) {
                                com.elterel.unitedrentals.util.extensions.makeCall(
                                    context,
                                    annotation.item
                                )
                            } else {
                                openUri(uriHandler, annotation.item)
                            }
                        }
                    }

                    ClickableText(
                        text = textToShow,
                        style = style,
                        onClick = onClick
                    )
                }
                Spacer(modifier = Modifier.height(availableSpace))
            }
        }
    }
}

fun openUri(uriHandler: UriHandler, uri: String) {
    uriHandler.openUri(uri)
}

@Composable
private fun getPaymentErrorMessage(arguments: PaymentMethodDropDownArgs): String {

    arguments.run {

        // A message is shown only once the surcharge request has finished and carries a reportable
        // error. Otherwise this returns an empty string.
        return if (surcharge?.commonReportableError != null &&
            !isSurchargeLoadingState.value
        ) {
            stringResource(
                id = R.string.invoice_paynow_surcharges_taxes_retrieving_payment_cards_methods_fail_message
            )
        } else ""
    }
}
