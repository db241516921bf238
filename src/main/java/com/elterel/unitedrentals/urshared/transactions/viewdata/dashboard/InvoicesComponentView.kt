/*
 * Builds the dashboard card for unpaid invoices from an InvoiceAgingData snapshot. build first
 * checks whether there is any invoice count or credit, then puts a title row above either an
 * empty-state illustration or a stacked bar chart. The chart has one entry per aging bucket plus
 * one for credits. Each entry, like the card itself, carries an invoice-list deep link built from
 * the same jobsite, purchase order and orderer filters. Bucket links turn day offsets into date
 * bounds counted back from the current date.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartEntry
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartType
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.InvoiceChartEntryAnalyticType
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.InvoiceDeepLink
import kotlin.math.abs
import kotlin.time.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.todayIn

/**
 * Currency text comes from the injected formatter, and every label goes through localized() from
 * the base class, backed by the given text provider.
 */
class InvoicesComponentView(
    private val sharedCurrencyFormatter: SharedCurrencyFormatter,
    textProvider: SharedTextProvider,
) : BaseLocalizedViewData(textProvider) {

    /**
     * The three filter lists are passed unchanged into every deep link the card builds: the card
     * link, each bucket link and the credits link.
     */
    fun build(
        invoiceAgingData: InvoiceAgingData,
        jobsiteIds: List<String>? = null,
        purchaseOrders: List<String>? = null,
        orderedBy: List<String>? = null,
    ): SharedViewData {
        // Credits alone count as data. For example, totalCount 0 with credits -25.0 still gives
        // the chart and a card link, while titleRow shows a grey 0 with no chevron because it
        // tests the count separately.
        val hasData = invoiceAgingData.totalCount != 0 || invoiceAgingData.credits != 0.0
        // The card link is set only when there is data, so the empty state is not tappable.
        // A balance above 0.0 opens the unpaid list.
        val deepLinkUrl = if (hasData) {
            InvoiceDeepLink.list(
                jobsiteIds = jobsiteIds,
                purchaseOrders = purchaseOrders,
                orderedBy = orderedBy,
                minBalanceExclusive = 0.0,
            )
        } else {
            null
        }

        // The title row is always the first item, so only the second item changes between the
        // empty and filled layouts.
        val content = if (!hasData) {
            listOf(
                titleRow(invoiceAgingData.totalCount),
                emptyState(),
            )
        } else {
            listOf(
                titleRow(invoiceAgingData.totalCount),
                chart(invoiceAgingData, jobsiteIds, purchaseOrders, orderedBy),
            )
        }

        // The deep link is attached to the inner column, not to the card, and both the card and
        // the column add 16 of bottom padding.
        return CardViewData(
            id = "invoices_component_container",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.background,
            content = ColumnViewData(
                id = "invoices_component_items",
                spacing = 12,
                items = content,
                fillMaxWidth = true,
                url = deepLinkUrl,
                paddingBottom = 16,
            ),
            paddingBottom = 16,
        )
    }

    private fun titleRow(totalCount: Int): RowViewData {
        // This flag depends only on the count, unlike build's check that also counts credits, so a
        // zero or negative count gets the tertiary colour and no chevron.
        val hasData = totalCount > 0
        val countColor = if (hasData) SharedThemeColor.accent else SharedThemeColor.textTertiary
        // Only a count of exactly 1 takes the singular key; 0 and every other count use the
        // plural.
        val label = if (totalCount == 1) localized("unpaid_invoice") else localized("unpaid_invoices")

        // The list is mutable because the spacer and chevron are appended only when the count is
        // positive.
        val items = mutableListOf<SharedViewData>(
            RowViewData(
                id = "invoices_count_and_text_row",
                spacing = 8,
                items = listOf(
                    TextViewData(
                        id = "invoices_title_count",
                        text = totalCount.toString(),
                        typo = SharedThemeTypo.largeTitle,
                        color = countColor,
                    ),
                    TextViewData(
                        id = "invoices_title_text",
                        text = label,
                        color = SharedThemeColor.deepBlue,
                        typo = SharedThemeTypo.headline,
                        paddingTop = 6,
                    )
                ),
                verticalAlignment = VerticalAlignment.BOTTOM,
            ),
        )

        // The spacer sits between the count-and-label row and the chevron, and both are added
        // together or not at all.
        if (hasData) {
            items.add(SpacerViewData(id = "invoices_title_fill_space"))
            items.add(
                ImageViewData(
                    id = "invoices_title_chevron_icon",
                    vector = SharedThemeIcon.chevronRight,
                    contentDescription = localized("unpaid_invoices"),
                    width = 24,
                    height = 24,
                    tint = SharedThemeColor.accent,
                )
            )
        }

        return RowViewData(
            id = "invoices_title_row",
            fillMaxWidth = true,
            verticalAlignment = VerticalAlignment.CENTER,
            items = items,
        )
    }

    /**
     * The image's content description and the visible text use the same localized key.
     */
    private fun emptyState(): ColumnViewData {
        return ColumnViewData(
            id = "invoices_empty_state",
            spacing = 16,
            items = listOf(
                ImageViewData(
                    id = "invoices_empty_image",
                    imageResource = SharedThemeImage.invoicesEmptyState,
                    contentDescription = localized("no_unpaid_invoices"),
                ),
                DashboardTextStyles.emptyBody(
                    id = "invoices_empty_text",
                    text = localized("no_unpaid_invoices"),
                ),
            ),
            fillMaxWidth = true,
            horizontalAlignment = HorizontalAlignment.CENTER,
        )
    }

    /**
     * Entries run from the newest bucket to the oldest, then credits. The day ranges are
     * contiguous (0–30, 31–60, 61–90, 91–120, 121 and up), so every invoice age falls in exactly
     * one bucket.
     */
    private fun chart(
        invoiceAgingData: InvoiceAgingData,
        jobsiteIds: List<String>?,
        purchaseOrders: List<String>?,
        orderedBy: List<String>?,
    ): ChartViewData {
        val currency = invoiceAgingData.currency

        val chartEntries = listOf(
            agingEntry("days_0_30", invoiceAgingData.days0to30, SharedThemeColor.invoiceAging0to30, currency, 0, 30, InvoiceChartEntryAnalyticType.DAYS_0_30, jobsiteIds, purchaseOrders, orderedBy),
            agingEntry("days_31_60", invoiceAgingData.days31to60, SharedThemeColor.invoiceAging31to60, currency, 31, 60, InvoiceChartEntryAnalyticType.DAYS_31_60, jobsiteIds, purchaseOrders, orderedBy),
            agingEntry("days_61_90", invoiceAgingData.days61to90, SharedThemeColor.invoiceAging61to90, currency, 61, 90, InvoiceChartEntryAnalyticType.DAYS_61_90, jobsiteIds, purchaseOrders, orderedBy),
            agingEntry("days_91_120", invoiceAgingData.days91to120, SharedThemeColor.invoiceAging91to120, currency, 91, 120, InvoiceChartEntryAnalyticType.DAYS_91_120, jobsiteIds, purchaseOrders, orderedBy),
            agingEntry("days_121_plus", invoiceAgingData.days121Plus, SharedThemeColor.invoiceAging121Plus, currency, 121, null, InvoiceChartEntryAnalyticType.DAYS_121_PLUS, jobsiteIds, purchaseOrders, orderedBy),
            creditsEntry(invoiceAgingData.credits, currency, jobsiteIds, purchaseOrders, orderedBy),
        )

        return ChartViewData(
            id = "invoices_chart",
            chartType = ChartType.STACKED_BAR,
            entries = chartEntries,
        )
    }

    private fun agingEntry(
        key: String,
        amount: Double,
        color: SharedThemeColor,
        currency: String?,
        minDays: Int,
        maxDays: Int?,
        tag: InvoiceChartEntryAnalyticType,
        jobsiteIds: List<String>?,
        purchaseOrders: List<String>?,
        orderedBy: List<String>?,
    ): ChartEntry {
        // The chart gets the raw amount as a Float, while the label shows it formatted in the
        // invoice currency. A null currency is passed as an empty code.
        return ChartEntry(
            label = localized(key),
            value = amount.toFloat(),
            color = color,
            displayValue = sharedCurrencyFormatter.formatCurrency(
                value = amount,
                currencyCode = currency.orEmpty(),
            ),
            url = agingBucketUrl(minDays, maxDays, tag, jobsiteIds, purchaseOrders, orderedBy),
        )
    }

    private fun creditsEntry(
        credits: Double,
        currency: String?,
        jobsiteIds: List<String>?,
        purchaseOrders: List<String>?,
        orderedBy: List<String>?,
    ): ChartEntry {
        // The formatted text uses the magnitude but the chart value keeps its sign. For example,
        // credits of -150.0 give a chart value of -150.0f and a label of 150.0 formatted and
        // wrapped in parentheses.
        val formattedCredit = sharedCurrencyFormatter.formatCurrency(
            value = abs(credits),
            currencyCode = currency.orEmpty(),
        )
        // Credits are filtered by a balance below 0.0 rather than by date range. This string is passed
        // as the analytics source in place of an aging tag.
        val urlInvoiceType = "CREDITS"
        return ChartEntry(
            label = localized("credits"),
            value = credits.toFloat(),
            color = SharedThemeColor.invoiceCredits,
            displayValue = "($formattedCredit)",
            url = InvoiceDeepLink.list(
                jobsiteIds = jobsiteIds,
                purchaseOrders = purchaseOrders,
                orderedBy = orderedBy,
                maxBalanceExclusive = 0.0,
                analyticsTag = urlInvoiceType,
            ),
        )
    }

    private fun agingBucketUrl(
        minDays: Int,
        maxDays: Int?,
        tag: InvoiceChartEntryAnalyticType,
        jobsiteIds: List<String>?,
        purchaseOrders: List<String>?,
        orderedBy: List<String>?,
    ): String {
        // The date comes from the device's clock and system time zone, so the bucket bounds change
        // at local midnight.
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        // The bucket covers invoices dated between maxDays and minDays ago; the oldest bucket has no start date.
        val startDate = maxDays?.let { today.minus(it, DateTimeUnit.DAY) }
        // For the 31–60 bucket, from is today minus 60 days and to is today minus 31 days. For the
        // 121+ bucket, from is null and to is today minus 121 days. Both bounds become ISO
        // yyyy-mm-dd strings through LocalDate.toString.
        val endDate = today.minus(minDays, DateTimeUnit.DAY)
        // The positive-balance floor keeps credits out of the aging lists, and the tag's enum
        // name, for example DAYS_31_60, is sent as the analytics tag.
        return InvoiceDeepLink.list(
            jobsiteIds = jobsiteIds,
            purchaseOrders = purchaseOrders,
            orderedBy = orderedBy,
            from = startDate?.toString(),
            to = endDate.toString(),
            minBalanceExclusive = 0.0,
            analyticsTag = tag.name,
        )
    }
}
