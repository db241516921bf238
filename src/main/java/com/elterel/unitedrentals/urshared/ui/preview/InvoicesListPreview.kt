/*
 * Builds Compose previews of the invoices list screen from fixed sample invoices and stub
 * services. Each preview registers row templates and gets a new InvoicesListViewDataFactory from
 * invoicesListPreviewFactory. It asks that factory for lazy or empty view data for one tab and
 * renders the result inside UrAppTheme. The factory is wired to a region manager pinned to the
 * United States, a map-backed text provider, a constant date formatter and a simple currency
 * formatter. The sample invoices come from sampleInvoice, which fills in every field the previews
 * do not vary.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.urshared.app.presentation.DeviceFormFactorProvider
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.bootstrapRowTemplates
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.invoices.entity.AmountSummary
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceTypeWithCode
import com.elterel.unitedrentals.urshared.region.DeviceCountryProvider
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.region.SystemMeasurementProvider
import com.elterel.unitedrentals.urshared.region.SystemMeasurementSystem
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionsPreviewFactory
import com.elterel.unitedrentals.urshared.ui.invoices.AppliedFilterChipData
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowDataMapper
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceSelectionState
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewDataFactory
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone

/**
 * Region manager for every preview: the device country is always the United States and the
 * measurement system is null. The remote config returns empty maps and lists, fixed vendor strings
 * and false for every feature flag, so no flag-gated behaviour turns on in the previews.
 */
private val previewRegionConfigurationManager = RegionConfigurationManager(
    deviceCountryProvider = object : DeviceCountryProvider {
        override fun getDeviceCountry(): Country = Country.UnitedStates
    },
    systemMeasurementProvider = object : SystemMeasurementProvider {
        override fun getMeasurementSystem(): SystemMeasurementSystem? = null
    },
    remoteConfigService = object : RemoteConfigService {
        override fun getTermsOfUseUrls(): Map<String, String> = emptyMap()
        override fun getPrivacyPolicyUrls(): Map<String, String> = emptyMap()
        override fun getEuAccountsEnabledEmails(): List<String> = emptyList()
        override fun getEamVendorOverride(): String = ""
        override fun getEamRequestVendor(): String = "TRK"
        override fun getEamSupportedVendors(): String = "TRK"
        override fun isServiceRequestEnabled(): Boolean = false
        override fun getLightTowerEmails(): List<String> = emptyList()
        override fun isAlertsOnDashboardEnabled(): Boolean = false
        override fun isReturningOnlyEnabled(): Boolean = false
        override fun isVerifyOrderEnabled(): Boolean = false
        override fun isEquipmentOnDemandEnabled(): Boolean = false
        override fun isTermsOfUseEnabled(): Boolean = false
    },
    null,
)

/**
 * Labels served by the preview text provider, keyed by translation key; only these keys resolve to
 * readable text.
 */
private val invoicesListPreviewTextLabels = mapOf(
    "open" to "Open",
    "closed" to "Closed",
    "select_multiple" to "Select Multiple",
    "cancel" to "Cancel",
    "type" to "Type",
    "status" to "Status",
    "jobsite" to "Jobsite",
    "amount" to "Amount",

    "invoice_number_prefix" to "Invoice ",

    "invoice_status_open" to "Open",
    "invoice_status_open_in_progress" to "Open (In Progress)",
    "invoice_status_paid" to "Paid",
    "invoice_status_partial_paid" to "Partially Paid",
    "invoice_status_partial_paid_in_progress" to "Partially Paid (In Progress)",
    "invoice_status_in_progress" to "In Progress",
    "days_old" to "days old",

    "po_short_abbr" to "PO",
    "ordered_by" to "Ordered By",

    "clear" to "Clear",
    "min" to "Min",
    "max" to "Max",
    "or_after" to "or after",
    "on_or_before" to "on or before",

    "invoice_list_closed_invoices_view_limit" to "Only closed invoices from the last 12 months can be viewed.",
)

/**
 * Shared by the row mapper and the list factory, so row labels and list chrome resolve keys
 * through the same map.
 */
private val invoicesListPreviewTextProvider = object : SharedTextProvider {
    // Unknown keys fall back to the key itself
    override fun getText(key: String): String = invoicesListPreviewTextLabels[key] ?: key
    // Builds plurals as the singular text plus the count in parentheses, with no plural form:
    // getTextPlural("open", 3) gives "Open (3)", and an unknown key "x" with 2 gives "x (2)".
    override fun getTextPlural(key: String, quantity: Int): String {
        val singular = getText(key)
        return "$singular ($quantity)"
    }
}

/**
 * Both overloads ignore the date, pattern or config, and time zone and return the same string, so
 * every date shown in the previews is identical whatever the invoice date.
 */
private val invoicesListPreviewDateFormatter = object : SharedDateFormatter {
    override fun formatDate(
        date: Instant,
        pattern: SharedDateTimeFormat,
        timeZone: TimeZone
    ): String = "05/20/2026"

    override fun formatDate(
        date: Instant,
        formatType: SharedDateTimeFormatConfig,
        timeZone: TimeZone
    ): String = "05/20/2026"
}

private val invoicesListPreviewCurrencyFormatter = object : SharedCurrencyFormatter {
    // roundUp is ignored. A null value is shown as 0.0, so with a null code it becomes "$0.00".
    override fun formatCurrency(value: Double?, roundUp: Boolean, currencyCode: String?): String {
        val amount = value ?: 0.0
        // USD, a null code and an empty code all map to "$" and CAD maps to "CA$". Any other code
        // is used as is with a trailing space, e.g. "EUR" gives "EUR 12.50".
        val symbol = when (currencyCode) {
            "USD", null, "" -> "$"
            "CAD" -> "CA$"
            else -> "$currencyCode "
        }
        // Always two decimals with no grouping and the sign after the symbol: 12900.0 gives
        // "$12900.00" and -150.25 gives "$-150.25".
        return "$symbol${"%.2f".format(amount)}"
    }
}

/**
 * Open-tab samples covering Unpaid, PartiallyPaid and PaymentInProgress. They include a long
 * jobsite name, one PO, ages of 75 and 130 days and an empty jobsite name. The third entry sets no
 * type, so it falls back to the RENTAL label and Rental type defaults.
 */
private val sampleOpenInvoices = listOf(
    sampleInvoice(
        invoiceId = "244632576",
        sequenceId = "001",
        status = InvoiceStatus.Unpaid,
        balance = 1250.00,
        typeLabel = "RENTAL",
        invoiceType = InvoiceType.Rental,
        jobsiteName = "Main St. Construction",
    ),
    sampleInvoice(
        invoiceId = "244632577",
        sequenceId = "002",
        status = InvoiceStatus.PartiallyPaid,
        balance = 3480.75,
        typeLabel = "CYCLE BILL",
        invoiceType = InvoiceType.CycleBill,
        jobsiteName = "Downtown ProjectAnd Construction Limited",
        po = "PO-88821",
        daysOld = 75,
    ),
    sampleInvoice(
        invoiceId = "244632578",
        sequenceId = "003",
        status = InvoiceStatus.PaymentInProgress,
        balance = 560.50,
        jobsiteName = "Riverfront Tower",
    ),
    sampleInvoice(
        invoiceId = "244632579",
        sequenceId = "004",
        status = InvoiceStatus.Unpaid,
        balance = 12900.00,
        typeLabel = "RENTAL",
        invoiceType = InvoiceType.Rental,
        jobsiteName = "Airport Expansion",
        daysOld = 130,
    ),
    sampleInvoice(
        invoiceId = "244632580",
        sequenceId = "005",
        status = InvoiceStatus.Unpaid,
        balance = 275.00,
        typeLabel = "PARTS/MERCH SALE",
        invoiceType = InvoiceType.PartsAndMerchandiseSale,
        jobsiteName = "",
    ),
)

/**
 * Closed-tab samples, all Paid, including a credit memo with a negative balance to show how
 * negative amounts render.
 */
private val sampleClosedInvoices = listOf(
    sampleInvoice(
        invoiceId = "244530001",
        sequenceId = "016",
        status = InvoiceStatus.Paid,
        balance = 4489.29,
        typeLabel = "RENTAL",
        invoiceType = InvoiceType.Rental,
        jobsiteName = "Old Bridge Repair",
    ),
    sampleInvoice(
        invoiceId = "244530002",
        sequenceId = "003",
        status = InvoiceStatus.Paid,
        balance = 890.00,
        typeLabel = "CYCLE BILL",
        invoiceType = InvoiceType.CycleBill,
        jobsiteName = "Highway 12 Resurfacing",
        po = "PO-77701",
    ),
    sampleInvoice(
        invoiceId = "244530003",
        sequenceId = "001",
        status = InvoiceStatus.Paid,
        balance = -150.25,
        typeLabel = "CREDIT MEMO",
        invoiceType = InvoiceType.CreditMemo,
        jobsiteName = "Main St. Construction",
    ),
)

/**
 * Two applied filter chips, one status and one jobsite. Each pairs a display label with a link
 * that opens the filter and a link that removes that single filter value.
 */
private val sampleAppliedFilterChips = listOf(
    AppliedFilterChipData(
        id = "status_Unpaid",
        label = "OPEN",
        deepLink = "ur://invoices/filter/status",
        removeDeepLink = "ur://invoices/remove-filter/STATUS/Unpaid",
    ),
    AppliedFilterChipData(
        id = "jobsite_site1",
        label = "Jobsite: Main St. Construction",
        deepLink = "ur://invoices/filter/jobsite",
        removeDeepLink = "ur://invoices/remove-filter/JOBSITE/site1",
    ),
)

@Preview
@Composable
fun InvoicesListOpenTabPreview() {
    // Called first in every preview, before any view data is built or rendered.
    bootstrapRowTemplates()
    val viewDataFactory = invoicesListPreviewFactory()
    // Index 0 here and 1 in the closed-tab preview select between the two lists passed in.
    // Selection mode is explicitly off.
    val viewData = viewDataFactory.createLazy(
        openInvoices = sampleOpenInvoices,
        closedInvoices = sampleClosedInvoices,
        selectedTabIndex = 0,
        selectionState = InvoiceSelectionState(isSelectionMode = false),
    )
    UrAppTheme {
        RenderSharedViewData(data = viewData)
    }
}

@Preview
@Composable
fun InvoicesListClosedTabPreview() {
    bootstrapRowTemplates()
    val viewDataFactory = invoicesListPreviewFactory()
    // No selectionState is passed, so this uses whatever default createLazy declares.
    val viewData = viewDataFactory.createLazy(
        openInvoices = sampleOpenInvoices,
        closedInvoices = sampleClosedInvoices,
        selectedTabIndex = 1,
    )
    UrAppTheme {
        RenderSharedViewData(data = viewData)
    }
}

@Preview
@Composable
fun InvoicesListEmptyPreview() {
    bootstrapRowTemplates()
    val viewDataFactory = invoicesListPreviewFactory()
    // Differs from the filtered-out preview only in hasActiveFilters. The last two arguments are
    // passed positionally, so their order must match createEmpty's parameters.
    val viewData = viewDataFactory.createEmpty(
        tabIndex = 0,
        hasActiveFilters = false,
        emptyList(),
        false,
    )
    UrAppTheme {
        RenderSharedViewData(data = viewData)
    }
}

@Preview
@Composable
fun InvoicesListEmptyFilteredOutPreview() {
    bootstrapRowTemplates()
    val viewDataFactory = invoicesListPreviewFactory()
    // hasActiveFilters is true here, so the factory gets the empty-because-filtered case rather
    // than the plain empty case.
    val viewData = viewDataFactory.createEmpty(
        tabIndex = 0,
        hasActiveFilters = true,
        emptyList(),
        false,
    )
    UrAppTheme {
        RenderSharedViewData(data = viewData)
    }
}

@Preview
@Composable
fun InvoicesListWithFiltersPreview() {
    bootstrapRowTemplates()
    val viewDataFactory = invoicesListPreviewFactory()
    // Same open-tab data as the first preview plus the sample chips, so only the applied-filter
    // row differs between the two renders.
    val viewData = viewDataFactory.createLazy(
        openInvoices = sampleOpenInvoices,
        closedInvoices = sampleClosedInvoices,
        selectedTabIndex = 0,
        appliedFilterChips = sampleAppliedFilterChips,
    )
    UrAppTheme {
        RenderSharedViewData(data = viewData)
    }
}

@Preview
@Composable
fun InvoicesListSelectionModePreview() {
    bootstrapRowTemplates()
    val viewDataFactory = invoicesListPreviewFactory()
    // Same data as the open-tab preview with selection mode switched on, so the two previews show
    // the normal and selecting states of identical rows.
    val viewData = viewDataFactory.createLazy(
        openInvoices = sampleOpenInvoices,
        closedInvoices = sampleClosedInvoices,
        selectedTabIndex = 0,
        selectionState = InvoiceSelectionState(isSelectionMode = true),
    )
    UrAppTheme {
        RenderSharedViewData(data = viewData)
    }
}

/**
 * Builds a new mapper and factory on each call, so no state carries over between previews. The
 * same text provider goes to both the row mapper and the list factory.
 */
private fun invoicesListPreviewFactory(): InvoicesListViewDataFactory {
    val utils = InvoiceRowDataMapper(
        dateFormatter = invoicesListPreviewDateFormatter,
        currencyFormatter = invoicesListPreviewCurrencyFormatter,
        translationService = invoicesListPreviewTextProvider,
    )
    return InvoicesListViewDataFactory(
        utils = utils,
        regionConfigurationManager = previewRegionConfigurationManager,
        deviceFormFactorProvider = object : DeviceFormFactorProvider {
            // The form factor always reports a non-tablet device in these previews.
            override val isTablet = false
        },
        translationService = invoicesListPreviewTextProvider,
    )
}

/**
 * Every sample shares the same account, orderer, date, USD currency, ship-to and dealer codes.
 * amountDue and openAmount both equal balance, and open and isInProgress are false whatever the
 * status. po defaults to an empty string rather than null. The type code is the first entry of
 * invoiceType.codes, so a type with no codes would throw when the sample is built.
 */
private fun sampleInvoice(
    invoiceId: String,
    sequenceId: String,
    status: InvoiceStatus,
    balance: Double,
    typeLabel: String = "RENTAL",
    invoiceType: InvoiceType = InvoiceType.Rental,
    jobsiteName: String = "Main St. Construction",
    po: String? = "",
    daysOld: Int? = null,
): Invoice = Invoice(
    invoiceId = InvoiceId(id = invoiceId, sequenceId = sequenceId),
    entityId = "ACC-001",
    entityName = "Preview Account",
    jobSite = TransactionsPreviewFactory.createJobsite(profileName = jobsiteName),
    po = po,
    orderedBy = "John Smith",
    amountSummary = AmountSummary(
        amountDue = balance,
        openAmount = balance,
        currency = Currency.USD,
    ),
    status = status,
    invoiceTypeWithCode = InvoiceTypeWithCode(
        code = invoiceType.codes.first(),
        invoiceType = invoiceType,
    ),
    invoiceTypeLabel = typeLabel,
    date = LocalDate(2026, 5, 20),
    shipToCode = "U",
    open = false,
    isInProgress = false,
    daysOld = daysOld,
    hidePoForDealerCode = true,
    dealerCode = "US",
    printUrl = null,
)
