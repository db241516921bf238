/*
 * Draws an optional rounded tag that shows an invoice-age message in uppercase, colored by its
 * InvoiceAgeThreshold. The public composable takes a nullable pair of the message and the
 * threshold. A private extension maps each threshold to a pair of background and text colors,
 * which the tag reads once for its fill and once for its label.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceAgeThreshold
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Uses the Third threshold, so the preview shows the third-threshold background with white text.
 */
@Preview("Exceeded Days Tag")
@Composable
fun ExceededDaysTagViewPreview() {
    ExceededDaysTagView("8 days old" to InvoiceAgeThreshold.Third)
}

@Composable
fun ExceededDaysTagView(daysAgeThresholdMessageAndThresholdColor: Pair<String, InvoiceAgeThreshold>?) {
    Box(modifier = Modifier) {
        // When the pair is null, the outer Box is still emitted but stays empty, so no tag is
        // drawn.
        daysAgeThresholdMessageAndThresholdColor?.let { daysInvoicePastDueAndThresholdColor ->
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(daysInvoicePastDueAndThresholdColor.second.invoiceAgeColor().first)
                    .padding(
                        horizontal = spacing.small,
                        vertical = spacing.nano
                    )
            ) {
                // The message is uppercased, so "8 days old" is displayed as "8 DAYS OLD".
                UrText(
                    text = daysInvoicePastDueAndThresholdColor.first.uppercase(),
                    modifier = Modifier.align(Alignment.Center),
                    color = daysInvoicePastDueAndThresholdColor.second.invoiceAgeColor().second,
                    style = themeTypo.labelSmall
                )
            }
        }
    }
}

@Composable
private fun InvoiceAgeThreshold.invoiceAgeColor(): Pair<Color, Color> {
    // The when is used as a value with no else branch, so these three cases must cover every
    // threshold. In each pair the first color is the background and the second is the text. Third
    // takes its text color from Color.White rather than from customLightColors.
    return when (this) {
        InvoiceAgeThreshold.First -> customLightColors.invoiceAgeFirstThresholdBg to customLightColors.invoiceAgeFirstThresholdText
        InvoiceAgeThreshold.Second -> customLightColors.invoiceAgeSecondThresholdBg to customLightColors.invoiceAgeSecondThresholdText
        InvoiceAgeThreshold.Third -> customLightColors.invoiceAgeThirdThresholdBg to Color.White
    }
}
