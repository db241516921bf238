/*
 * Three chart previews each wrap a chart in a BoxViewData with padding 16 and pass it to
 * RenderSharedViewData. One reuses the shared sampleInvoiceAgingChart. The other two build
 * stacked-bar ChartViewData inline with axis labels hidden: one has a single 0–30 day bucket and
 * one has the 0–30 and 31–60 buckets. Each ChartEntry carries a label, a numeric value, a theme
 * colour token, a display string and a destination URI.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartEntry
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartType
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartViewData

/**
 * Reuses sampleInvoiceAgingChart as it is, so any edit to that value changes this preview too;
 * only the container id and padding are set here.
 */
internal val invoiceAgingChartPreview: @Composable () -> Unit = {
    RenderSharedViewData(
        viewData = BoxViewData(
            child = sampleInvoiceAgingChart,
            id = "chart_preview_container",
            padding = 16,
        )
    )
}

/**
 * Has one 0–30 day entry. value and formattedValue are set separately, so 4_999.99f and
 * "$4,999.99" must be kept in step by hand. Its destinationUri filters with minAge and maxAge
 * parameters.
 */
internal val singleChartPreview: @Composable () -> Unit = {
    RenderSharedViewData(
        viewData = BoxViewData(
            child = ChartViewData(
                id = "chart_single",
                chartType = ChartType.STACKED_BAR,
                entries = listOf(
                    ChartEntry(
                        label = "0–30 days",
                        value = 4_999.99f,
                        colorToken = SharedThemeColor.invoiceAging0to30,
                        formattedValue = "$4,999.99",
                        destinationUri = "invoices?minAge=0&maxAge=30",
                    ),
                ),
                hideAxisLabels = true,
            ),
            id = "chart_single_preview_container",
            padding = 16,
        )
    )
}

/**
 * Has only the 0–30 and 31–60 buckets and no credit bucket. Its destination URIs use a single
 * aging parameter such as 0to30, not the minAge and maxAge form used in singleChartPreview.
 */
internal val noCreditsChartPreview: @Composable () -> Unit = {
    RenderSharedViewData(
        viewData = BoxViewData(
            child = ChartViewData(
                id = "chart_no_credits",
                chartType = ChartType.STACKED_BAR,
                entries = listOf(
                    ChartEntry(
                        label = "0–30 days",
                        value = 79_901f,
                        colorToken = SharedThemeColor.invoiceAging0to30,
                        formattedValue = "$79,901.00",
                        destinationUri = "invoices?aging=0to30",
                    ),
                    ChartEntry(
                        label = "31–60 days",
                        value = 82_089f,
                        colorToken = SharedThemeColor.invoiceAging31to60,
                        formattedValue = "$82,089.00",
                        destinationUri = "invoices?aging=31to60",
                    ),
                ),
                hideAxisLabels = true,
            ),
            id = "chart_no_credits_preview_container",
            padding = 16,
        )
    )
}
