/*
 * Previews the shared chart renderer with a sample invoice aging chart: a stacked bar of five
 * aging buckets plus a credits entry, each with a theme color, a preformatted amount and a deep
 * link path. Two more previews build variants with the data class copy, giving each its own
 * componentKey and trimming the entries to show a single bucket and a chart without credits.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartEntry
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartType
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartViewData
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

/**
 * Credits is the only negative value here, and showZeroBaseline is set. Each formattedValue is
 * fixed text and is not computed from value, so the two must be edited together.
 */
private val sampleInvoiceAgingChart = ChartViewData(
    componentKey = "chart_sample",
    chartType = ChartType.STACKED_BAR,
    showZeroBaseline = true,
    entries = listOf(
        ChartEntry(
            label = "0\u201330 days",
            value = 79901f,
            themeColor = SharedThemeColor.invoiceAging0to30,
            formattedValue = "\$79,901.00",
            deepLinkUrl = "invoices?aging=0to30"
        ),
        ChartEntry(
            label = "31\u201360 days",
            value = 82089f,
            themeColor = SharedThemeColor.invoiceAging31to60,
            formattedValue = "\$82,089.00",
            deepLinkUrl = "invoices?aging=31to60"
        ),
        ChartEntry(
            label = "61\u201390 days",
            value = 12450f,
            themeColor = SharedThemeColor.invoiceAging61to90,
            formattedValue = "\$12,450.00",
            deepLinkUrl = "invoices?aging=61to90"
        ),
        ChartEntry(
            label = "91\u2013120 days",
            value = 55300f,
            themeColor = SharedThemeColor.invoiceAging91to120,
            formattedValue = "\$55,300.00",
            deepLinkUrl = "invoices?aging=91to120"
        ),
        ChartEntry(
            label = "121+ days",
            value = 18760f,
            themeColor = SharedThemeColor.invoiceAging121Plus,
            formattedValue = "\$18,760.00",
            deepLinkUrl = "invoices?aging=121plus"
        ),
        ChartEntry(
            label = "Credits",
            value = -15025f,
            themeColor = SharedThemeColor.invoiceCredits,
            formattedValue = "(\$15,025.00)",
            deepLinkUrl = "invoices?credits=true"
        )
    )
)

@Preview
@Composable
fun SharedChartPreview() {
    UrAppTheme {
        RenderSharedViewData(sampleInvoiceAgingChart)
    }
}

@Preview
@Composable
fun SharedChartSingleBucketPreview() {
    UrAppTheme {
        RenderSharedViewData(
            sampleInvoiceAgingChart.copy(
                componentKey = "chart_one_bucket",
                entries = listOf(sampleInvoiceAgingChart.entries[1])
            )
        )
    }
}

@Preview
@Composable
fun SharedChartNoCreditsPreview() {
    UrAppTheme {
        RenderSharedViewData(
            sampleInvoiceAgingChart.copy(
                componentKey = "chart_no_credits",
                entries = sampleInvoiceAgingChart.entries.filterNot { it.label == "Credits" }
            )
        )
    }
}
