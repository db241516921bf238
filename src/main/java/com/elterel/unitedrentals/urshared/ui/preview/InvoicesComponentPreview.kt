/*
 * Renders the invoice aging dashboard component in several Compose preview scenarios. Each preview
 * builds an InvoicesComponentView from a stub currency formatter and a stub text provider, passes
 * an InvoiceAgingData sample to its build method, and draws the resulting SharedViewData through
 * RenderSharedViewData inside UrAppTheme. Most previews first wrap that result in a BoxViewData
 * with its own id. The two stubs are shared file-level values, so changing a label or the currency
 * format affects every preview.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.InvoiceAgingData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.InvoicesComponentView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

/**
 * Maps text keys to preview labels; the provider shows any key missing here as the raw key string.
 */
private val previewTextLabels = mapOf(
    "unpaid_invoice" to "Unpaid invoice",
    "unpaid_invoices" to "Unpaid invoices",
    "no_unpaid_invoices" to "You have no unpaid invoices.",
    "days_0_30" to "0–30 days",
    "days_31_60" to "31–60 days",
    "days_61_90" to "61–90 days",
    "days_91_120" to "91–120 days",
    "days_121_plus" to "121+ days",
    "credits" to "Credits",
)

private val previewTextProvider: SharedTextProvider = object : SharedTextProvider {
    override fun getText(key: String): String = previewTextLabels[key] ?: key
    // Plural text is the plain lookup followed by the quantity in parentheses, so key
    // "unpaid_invoices" with quantity 12 gives "Unpaid invoices (12)".
    override fun getTextPlural(key: String, quantity: Int): String = "${getText(key)} ($quantity)"
}

private val previewCurrencyFormatter: SharedCurrencyFormatter = object : SharedCurrencyFormatter {
    override fun formatCurrency(value: Double?, roundUp: Boolean, currencyCode: String?): String {
        // A null amount formats as 0.0 and a null code falls back to USD, so (null, _, null)
        // yields "$0.00".
        val v = value ?: 0.0
        val code = currencyCode ?: "USD"
        // USD or an empty code gets a "$" prefix; any other code is prefixed with itself and a
        // space, so "EUR" with 5.0 gives "EUR 5.00".
        val symbol = if (code == "USD" || code.isEmpty()) "$" else "$code "
        // Always two decimals with no thousands grouping, using the default locale, so 280101.96
        // prints as "280101.96".
        val formatted = "%.2f".format(v)
        return "$symbol$formatted"
    }

}

/**
 * Sample for the main preview, with a zero day90 bucket and a negative credits amount.
 */
private val sampleInvoiceAging = InvoiceAgingData(
    count = 12,
    day30 = 1_250.50,
    day60 = 890.00,
    day90 = 0.0,
    day120 = 2_100.75,
    dayMore120 = 450.00,
    credits = -150.25,
    currency = "USD"
)

@Composable
fun InvoicesComponentPreview() {
    val view = InvoicesComponentView(previewCurrencyFormatter, previewTextProvider)
    val sharedViewData = view.build(sampleInvoiceAging)
    val wrapped = BoxViewData(content = sharedViewData, id = "invoices_preview_container")
    UrAppTheme {
        RenderSharedViewData(wrapped)
    }
}

@Composable
fun InvoicesComponentEmptyPreview() {
    val view = InvoicesComponentView(previewCurrencyFormatter, previewTextProvider)
    UrAppTheme {
        // Unlike the other previews, the build output is rendered directly, without a BoxViewData
        // container or id.
        RenderSharedViewData(view.build(InvoiceAgingData.empty()))
    }
}

@Composable
fun InvoicesComponentSingleInvoicePreview() {
    val view = InvoicesComponentView(previewCurrencyFormatter, previewTextProvider)
    // Starts from the empty sample and overrides only count, day30 and currency; every other field
    // keeps its value from empty().
    val data = InvoiceAgingData.empty().copy(
        count = 1,
        day30 = 499.99,
        currency = "USD"
    )
    val sharedViewData = view.build(data)
    val wrapped = BoxViewData(content = sharedViewData, id = "invoices_single_preview_container")
    UrAppTheme {
        RenderSharedViewData(wrapped)
    }
}

@Composable
fun InvoicesComponentHighCountPreview() {
    val view = InvoicesComponentView(previewCurrencyFormatter, previewTextProvider)
    // Three-digit count and a six-figure day30 amount, which the stub formatter prints without
    // grouping.
    val data = InvoiceAgingData(
        count = 202,
        day30 = 280_101.96,
        day60 = 89_902.83,
        day90 = 12_500.00,
        day120 = 3_200.00,
        dayMore120 = 8_100.00,
        credits = -150.25,
        currency = "USD"
    )
    val sharedViewData = view.build(data)
    val wrapped = BoxViewData(content = sharedViewData, id = "invoices_high_count_preview_container")
    UrAppTheme {
        RenderSharedViewData(wrapped)
    }
}

@Composable
fun InvoicesComponentBalancedPreview() {
    val view = InvoicesComponentView(previewCurrencyFormatter, previewTextProvider)
    val data = InvoiceAgingData(
        count = 48,
        day30 = 12_400.00,
        day60 = 18_900.00,
        day90 = 42_500.00,
        day120 = 5_300.00,
        dayMore120 = 8_200.00,
        credits = -36_190.68,
        currency = "USD"
    )
    val sharedViewData = view.build(data)
    val wrapped = BoxViewData(content = sharedViewData, id = "invoices_balanced_preview_container")
    UrAppTheme {
        RenderSharedViewData(wrapped)
    }
}

@Composable
fun InvoicesComponentCreditsHeavyPreview() {
    val view = InvoicesComponentView(previewCurrencyFormatter, previewTextProvider)
    val data = InvoiceAgingData(
        count = 8,
        day30 = 1_200.00,
        day60 = 800.00,
        day90 = 0.0,
        day120 = 0.0,
        dayMore120 = 350.00,
        credits = -125_000.00,
        currency = "USD"
    )
    val sharedViewData = view.build(data)
    val wrapped = BoxViewData(content = sharedViewData, id = "invoices_credits_heavy_preview_container")
    UrAppTheme {
        RenderSharedViewData(wrapped)
    }
}

@Composable
fun InvoicesComponentCreditsOnlyPreview() {
    val view = InvoicesComponentView(previewCurrencyFormatter, previewTextProvider)
    // Keeps count and every aging bucket at their empty() values and sets only a negative credits
    // amount.
    val data = InvoiceAgingData.empty().copy(
        credits = -8_500.00,
        currency = "USD"
    )
    val sharedViewData = view.build(data)
    val wrapped = BoxViewData(content = sharedViewData, id = "invoices_credits_only_preview_container")
    UrAppTheme {
        RenderSharedViewData(wrapped)
    }
}
