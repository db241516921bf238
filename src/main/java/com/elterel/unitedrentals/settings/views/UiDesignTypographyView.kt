/*
 * Renders a scrollable design-reference screen that shows each theme text style with a caption
 * giving its font size, followed by a sample of the PrometoTitle component. UiDesignTypographyView
 * builds a list of label and style pairs, orders it by font size, and passes each pair to
 * TypographySample, which draws a small outline-colored caption above sample text in that style.
 * The Prometo section repeats the same size-caption logic inline for the body-large style. Colors,
 * spacing and styles all come from the shared theme accessors.
 */
package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.settings.viewdata.TypographyViewData
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Output order is fixed: the sorted style samples come first, then the Prometo block below a
 * spacer.
 */
@Composable
fun UiDesignTypographyView(data: TypographyViewData) {
    // The scroll modifier comes after the padding, so the padding surrounds the scrolling area and
    // the content scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = themeColor.surface)
            .padding(spacing.default)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // All typography samples in a single list, sorted by font size ascending
        val typographySamples = listOf(
            "Large Title (Headline Large)" to themeTypo.headlineLarge,
            "Title 3 (Headline Small)" to themeTypo.headlineSmall,
            "Headline (Title Large)" to themeTypo.titleLarge,
            "Headline Prominent (Title Large Bolded)" to themeTypo.titleLarge.bolded(),
            "Subheadline (Title Medium)" to themeTypo.titleMedium,
            "Subheadline Prominent (Title Medium Bolded)" to themeTypo.titleMedium.bolded(),
            "Body (Body Large)" to themeTypo.bodyLarge,
            "Callout (Body Medium)" to themeTypo.bodyMedium,
            "Footnote (Label Medium)" to themeTypo.labelMedium,
            "Caption 1 (Body Small)" to themeTypo.bodySmall,
            "Caption 2 (Label Small)" to themeTypo.labelSmall,
        ).sortedBy { (_, textStyle) -> textStyle.fontSize.value }
        
        // sortedBy is stable, so styles with equal font sizes keep their listed order; Title Large
        // stays ahead of its bolded entry if bolded leaves the size unchanged.
        typographySamples.forEach { (label, textStyle) ->
            TypographySample(
                label = label,
                style = textStyle,
                sampleText = "The quick brown fox jumps over the lazy dog."
            )
        }
        
        // Prometo Title section
        Spacer(modifier = Modifier.padding(top = spacing.default))
        // This column uses the same bottom padding and alignment as TypographySample, so the
        // Prometo entry lines up with the entries above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // One body-large style feeds both the caption's size text and the PrometoTitle, so the
            // caption always matches the title drawn below it.
            val bodyLarge = themeTypo.bodyLarge
            val bodyLargeFontSize = bodyLarge.fontSize
            // toInt drops the fraction, so 16.5 sp reads "16sp"; any unit other than sp gets the
            // dp suffix.
            val sizeLabelText = if (bodyLargeFontSize.isSp) {
                "${bodyLargeFontSize.value.toInt()}sp"
            } else {
                "${bodyLargeFontSize.value.toInt()}dp"
            }
            
            UrText(
                text = "Prometo Title (Body Large) - $sizeLabelText",
                color = themeColor.outline,
                style = themeTypo.labelSmall
            )
            PrometoTitle(
                text = "The quick brown fox jumps over the lazy dog.",
                textStyle = bodyLarge
            )
        }
    }
}

/**
 * Draws one entry: a caption with the label and size, then the sample text in the style being
 * shown.
 */
@Composable
private fun TypographySample(
    label: String,
    style: TextStyle,
    sampleText: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val fontSizeSp = style.fontSize
        // This is the same size-caption rule as in the Prometo block, so a change to one should be
        // made to both.
        val sizeLabelText = if (fontSizeSp.isSp) {
            "${fontSizeSp.value.toInt()}sp"
        } else {
            "${fontSizeSp.value.toInt()}dp"
        }
        
        UrText(
            text = "$label - $sizeLabelText",
            color = themeColor.outline,
            style = themeTypo.labelSmall
        )
        // The sample uses onSurface while the caption above uses outline, which sets the caption
        // apart from the text it describes.
        UrText(
            text = sampleText,
            color = themeColor.onSurface,
            style = style,
        )
    }
}

@Composable
@Preview(showBackground = true)
fun UiDesignTypographyViewPreview() {
    // The preview builds TypographyViewData with no arguments.
    UiDesignTypographyView(data = TypographyViewData())
}
