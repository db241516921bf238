/*
 * Builds display-ready invoice row data for list and card UI from an Invoice. It uses localized
 * labels, a device-time-zone date, parenthesized negative amounts, an optional aging pill, and
 * color and flag values. mapToInvoiceRowData is the entry point: it either reuses the row stored
 * in invoice.cachedInvoiceRowData or calls buildRow and writes the result back there. The Invoice
 * object therefore carries mutable state shared across calls. Only the divider flag varies per
 * call; it is applied afterwards by copying.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.InvoiceDeepLink
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceJobsiteFilterValue
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.isCreditApplicable
import com.elterel.unitedrentals.urshared.invoices.entity.isNonCreditWithNegativeValue
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter

import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn

/**
 * Maps [Invoice] to [InvoiceRowData] for list/card UI.
 * Accepts [SharedTextProvider] for localized strings.
 */
class InvoiceRowDataMapper(
    private val dateFormatter: SharedDateFormatter,
    private val sharedCurrencyFormatter: SharedCurrencyFormatter,
    textProvider: SharedTextProvider,
) : BaseLocalizedViewData(textProvider) {

    /**
     * Returns a row whose showDividerBelow always equals the argument, whichever path produced it.
     * The other fields come from the cache or from a fresh build.
     */
    fun mapToInvoiceRowData(
        invoice: Invoice,
        showDividerBelow: Boolean,
        useCache: Boolean,
    ): InvoiceRowData {
        // With useCache false the row is always rebuilt and the stored copy overwritten, so later
        // cached calls see the latest invoice fields.
        if (useCache) {
            val cached = invoice.cachedInvoiceRowData
            if (cached != null) {
                // Returning the cached instance unchanged avoids allocating a copy when the
                // divider flag already matches.
                if (cached.showDividerBelow == showDividerBelow) return cached
                return cached.copy(showDividerBelow = showDividerBelow)
            }
        }
        val rowData = buildRow(invoice)
        // The row is stored before the divider is adjusted, so the stored row built here keeps
        // showDividerBelow true. For example, a call with false caches the true row and returns a
        // copy with false.
        invoice.cachedInvoiceRowData = rowData
        return if (rowData.showDividerBelow == showDividerBelow) {
            rowData
        } else {
            rowData.copy(showDividerBelow = showDividerBelow)
        }
    }

    private fun buildRow(invoice: Invoice): InvoiceRowData {
        // The invoice date is placed at midnight in the device zone and formatted in that same
        // zone, so the shown calendar day matches the stored date.
        val timeZone = TimeZone.currentSystemDefault()
        val accessibilityText = invoiceCopyShareText(invoice)
        // isDisabled and amountColor both derive from the same non-credit-negative check.
        // showDividerBelow starts as true and is overridden by the caller's flag in
        // mapToInvoiceRowData.
        val rowData = InvoiceRowData(
            key = invoice.invoiceId.composedId,
            copyShareText = accessibilityText,
            displayId = invoice.numberFormatted,
            dateText = dateFormatter.formatDate(
                date = invoice.date.atStartOfDayIn(timeZone),
                pattern = SharedDateTimeFormat.DATE_ONLY,
                timeZone = timeZone
            ),
            agingPill = buildAgingPill(invoice),
            typeBodyLine = invoiceBodyLine(localized("type"), invoice.typeDescription.uppercase()),
            jobsiteBodyLine = invoice.jobsite.name.takeIf { it.isNotBlank() }?.let { name ->
                invoiceBodyLine(localized("jobsite"), name.uppercase())
            },
            statusBodyLine = invoiceBodyLine(
                localized("status"),
                invoiceStatusDisplayText(invoice.status).uppercase()
            ),
            amountText = sharedCurrencyFormatter.formatWithParenthesesNegative(
                invoice.amount, invoice.amountSummary.currency.currencyCode
            ),
            currencyCode = invoice.amountSummary.currency.currencyCode,
            navigationUrl = InvoiceDeepLink.details(invoice.invoiceId.composedId),
            isDisabled = isNonPayableNegative(invoice),
            isClosed = invoice.status == InvoiceStatus.Paid,
            isCurrencyCodeVisible = isCurrencyCodeVisible(invoice.amountSummary.currency),
            showDividerBelow = true,
            amountColor = invoiceAmountColor(invoice),
        )
        return rowData
    }

    /**
     * 仅对 USD、CAD、AUD、NZD 显示货币代码。
     * Shows currency code only for USD, CAD, AUD and NZD.
     */
    private fun isCurrencyCodeVisible(currency: Currency): Boolean =
        when (currency) {
            // Every other currency hides its code on the row.
            Currency.USD, Currency.CAD, Currency.AUD, Currency.NZD -> true
            else -> false
        }

    /**
     * Produces text such as "label: VALUE"; callers uppercase the value before passing it.
     */
    private fun invoiceBodyLine(label: String, value: String): String = "$label: $value"

    /** 使用 invoices 实体扩展 [isNonCreditWithNegativeValue]。 */
    private fun isNonPayableNegative(invoice: Invoice): Boolean = invoice.isNonCreditWithNegativeValue()

    /**
     * 超过 30 天、未支付且金额非负时显示账龄 pill；超过 90 天时带色点。
     */
    private fun buildAgingPill(invoice: Invoice): InvoiceAgingPill? {
        // An invoice without a known age gets no pill.
        val daysOld = invoice.daysOld ?: return null
        // A pill needs all of: more than 30 days old, not paid, and a non-negative amount.
        if (daysOld <= 30) return null
        if (invoice.status == InvoiceStatus.Paid) return null
        if (invoice.amount < 0.0) return null
        // Traced values: 45 days gives a pill with no dot, 100 days gives invoiceAging91to120, and
        // 150 days gives invoiceAging121Plus. The else branch cannot be reached because daysOld is
        // already above 30.
        val dotColor =
            when {
                daysOld in 31..60 -> null
                daysOld in 61..90 -> null
                daysOld in 91..120 -> SharedThemeColor.invoiceAging91to120
                daysOld > 120 -> SharedThemeColor.invoiceAging121Plus
                else -> null
            }
        return InvoiceAgingPill(
            text = "$daysOld ${localized("days_old")}",
            dotColor = dotColor,
        )
    }

    /**
     * The first matching branch wins, so a non-credit negative invoice gets the secondary color
     * even if isCreditApplicable would also hold.
     */
    private fun invoiceAmountColor(invoice: Invoice): SharedThemeColor =
        when {
            isNonPayableNegative(invoice) -> SharedThemeColor.textSecondary
            invoice.isCreditApplicable() -> SharedThemeColor.green
            else -> SharedThemeColor.textPrimary
        }

    /**
     * The when is exhaustive over InvoiceStatus, so adding a status will not compile until it gets
     * a label here.
     */
    private fun invoiceStatusDisplayText(status: InvoiceStatus): String =
        when (status) {
            InvoiceStatus.Unpaid -> localized("invoice_status_open")
            InvoiceStatus.Paid -> localized("invoice_status_paid")
            InvoiceStatus.PaymentInProgress -> localized("invoice_status_open_in_progress")
            InvoiceStatus.RemainingPaymentInProgress -> localized("invoice_status_partial_paid_in_progress")
            InvoiceStatus.PartiallyPaid -> localized("invoice_status_partial_paid")
        }

    /**
     * This builds the copy/share text from the same date, status and amount formatting as the row,
     * one field per line. Values keep their original case, unlike the uppercased row lines, and a
     * PO line is added. A blank jobsite name or PO drops that line entirely, so the line count
     * varies from five to seven.
     */
    private fun invoiceCopyShareText(invoice: Invoice): String {
        val timeZone = TimeZone.currentSystemDefault()
        val date = dateFormatter.formatDate(
            date = invoice.date.atStartOfDayIn(timeZone),
            pattern = SharedDateTimeFormat.DATE_ONLY,
            timeZone = timeZone
        )
        val status = invoiceStatusDisplayText(invoice.status)
        val totalFormatted = sharedCurrencyFormatter.formatWithParenthesesNegative(
            invoice.amount, invoice.amountSummary.currency.currencyCode
        )
        val lines = mutableListOf<String>()
        lines.add(date)
        lines.add("${localized("invoice_number_prefix")}${invoice.numberFormatted}")
        lines.add("${localized("type")}: ${invoice.typeDescription}")
        invoice.jobsite.name.takeIf { it.isNotBlank() }?.let {
            lines.add("${localized("jobsite")}: $it")
        }
        invoice.po.takeIf { it.isNotBlank() }?.let {
            lines.add("${localized("po_short_abbr")}: $it")
        }
        lines.add("${localized("status")}: $status")
        lines.add("${localized("amount")}: $totalFormatted")
        return lines.joinToString("\n")
    }
}

/**
 * Projects the domain jobsite filter value onto the shared ItemsFilter UI type.
 * An empty jobsite name falls back to [unknown].
 */
internal fun InvoiceJobsiteFilterValue.toItemsFilter(idText: String, unknown: String): ItemsFilter =
    ItemsFilter(
        jobsite.id,
        "$idText: ${jobsite.id}",
        jobsite.name.ifEmpty { unknown },
        count,
        jobsite.address.twoLineComposite,
        sources,
    )
