package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.payment.PaymentTermsLinks
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun InvoicesToPaySection(args: PaymentViewArgs) {
    // The clickable sits on the outer Box, so taps anywhere in the padded row fire
    // onInvoicesToPay.
    Box(
        modifier = Modifier
            .padding(top = spacing.default)
            .clickable { args.onInvoicesToPay() }
    ) {
        Row(
            modifier = Modifier
                .padding(spacing.default)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            UrText(
                text = stringResource(id = com.elterel.unitedrentals.R.string.invoices_to_pay),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge.copy(letterSpacing = 0.15.sp, lineHeight = 24.sp)
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                UrText(
                    text = args.invoicesListItems.size.toString(),
                    color = themeColor.primary,
                    style = themeTypo.bodyLarge
                )
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowRight,
                    contentDescription = stringResource(id = com.elterel.unitedrentals.R.string.invoices_to_pay),
                    tint = themeColor.primary
                )
            }
        }
    }
}

@Composable
fun getAnnotatedAdditionalInfoText(
    tag: String,
    paymentTermsLinks: PaymentTermsLinks?,
    linkColor: Color = Color.Unspecified,
    textDecoration: TextDecoration = TextDecoration.None
): AnnotatedString {
    // With no links there is no text and no spans.
    if (paymentTermsLinks == null) return AnnotatedString("")
    val additionalInfoText = paymentTermsLinks.fullText
    val termsText1 = paymentTermsLinks.termsLinkText1
    val termsText2 = paymentTermsLinks.termsLinkText2

    return buildAnnotatedString {
        val indexOfTerms1 = getStartAndEndIndex(additionalInfoText, termsText1)
        val indexOfTerms2 = getStartAndEndIndex(additionalInfoText, termsText2)
        // The spans are computed against additionalInfoText before appending. They line up only
        // because this is the first and only append to an empty builder.
        append(additionalInfoText)
        addStyle(
            style = SpanStyle(
                color = linkColor,
                textDecoration = textDecoration
            ), start = indexOfTerms1.first, end = indexOfTerms1.second
        )
        addStyle(
            style = SpanStyle(
                color = linkColor,
                textDecoration = textDecoration
            ), start = indexOfTerms2.first, end = indexOfTerms2.second
        )
        // Each link's URL is stored under the same tag, so the two links differ only by their
        // character range.
        addStringAnnotation(
            tag = tag,
            annotation = paymentTermsLinks.termsLinkUrl1,
            start = indexOfTerms1.first,
            end = indexOfTerms1.second
        )
        addStringAnnotation(
            tag = tag,
            annotation = paymentTermsLinks.termsLinkUrl2,
            start = indexOfTerms2.first,
            end = indexOfTerms2.second
        )
    }
}

/**
 * Only the first occurrence of termsText is found. An absent text gives index -1, e.g. a 5-char
 * link text yields (-1, 4). An empty link text yields (0, 0).
 */
private fun getStartAndEndIndex(
    additionalInfoText: String,
    termsText: String
): Pair<Int, Int> {
    val index = additionalInfoText.indexOf(termsText)
    return Pair(index, index + termsText.length)
}

@Composable
private fun getAnnotatedAdditionalInfoErrorText(
    tag: String,
    noValiPaymentText: String,
    noValiPaymentPhone: String,
): AnnotatedString {

    return buildAnnotatedString {
        // The span starts at the first occurrence of the phone number and runs to the end of the
        // whole text. It does not stop at the number's own length, so any trailing text is styled
        // and annotated too.
        val indexOfPhoneNumber = noValiPaymentText.indexOf(noValiPaymentPhone)
        val endIndexOfAdditionalInfoText = noValiPaymentText.length
        append(noValiPaymentText)
        addStyle(
            style = SpanStyle(color = themeColor.error, textDecoration = TextDecoration.None),
            start = indexOfPhoneNumber,
            end = endIndexOfAdditionalInfoText
        )
        // This covers the same range as the error style above, so both colors apply to the same
        // characters.
        addStyle(
            style = SpanStyle(color = themeColor.primary),
            start = indexOfPhoneNumber,
            end = endIndexOfAdditionalInfoText
        )
        // The annotation value is the phone string itself, not a URL.
        addStringAnnotation(
            tag = tag,
            annotation = noValiPaymentPhone,
            start = indexOfPhoneNumber,
            end = endIndexOfAdditionalInfoText
        )
    }
}
