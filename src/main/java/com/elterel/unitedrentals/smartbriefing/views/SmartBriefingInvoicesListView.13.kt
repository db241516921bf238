package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceAgingGroup
import com.elterel.unitedrentals.smartbriefing.viewmodels.SmartBriefingInvoicesViewModel
import com.elterel.unitedrentals.urshared.invoices.entity.AmountSummary
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceTypeWithCode
import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardId
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardType
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCardType
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.ContactInfo
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.datetime.LocalDate

@Composable
private fun LabelValue(
    label: String,
    value: String,
    valueColor: Color = themeColor.onSurface,
) {
    // Top alignment keeps the label and value baselines level when their text styles differ in
    // weight.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        UrText(
            text = label,
            style = themeTypo.bodySmall.bolded(),
            color = themeColor.onSurface,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(4.dp))
        // Only the value takes weight. The label is measured first at its own width, and the value
        // gets what remains and is cut with an ellipsis.
        UrText(
            text = value,
            modifier = Modifier.weight(1f),
            style = themeTypo.bodySmall,
            color = valueColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Falls back from a blank description to the enum name of the type code, then to an empty string
 * when the code has no mapped type.
 */
private fun Invoice.invoiceTypeLabel(): String {
    return typeDescription.takeUnless { it.isBlank() }
        ?: type.type?.name
        ?: ""
}

/**
 * A PO made only of whitespace counts as missing too, so rows never show an empty PO slot.
 */
private fun String.smartBriefingInvoicePoLabel(): String {
    return takeUnless { it.isBlank() } ?: "Missing PO"
}

@LightDarkPreviews
@Composable
private fun PaymentSummaryPreview() {
    UrAppTheme {
        PaymentSummary(
            invoices = smartBriefingInvoicePaymentSummaryPreviewInvoices(),
            paymentMethods = smartBriefingPaymentMethodPreviewItems(),
            selectedPaymentMethodIndex = 1,
            onSelectPaymentMethod = {},
            onPay = {},
        )
    }
}

@LightDarkPreviews
@Composable
private fun PaymentConfirmedPreview() {
    UrAppTheme {
        PaymentSuccessView(
            title = "Payment Initiated",
            message = "Your payment is processing. Please refresh the page to see updated invoice statuses.",
            onRefresh = {},
        )
    }
}

@LightDarkPreviews
@Composable
private fun SmartBriefingInvoicesListPreview() {
    UrAppTheme {
        // The same view model instance is kept across recompositions, so the state set below lands
        // on one instance.
        val viewModel = remember {
            SmartBriefingInvoicesViewModel(GetCommonSourceUrlsUseCase(DefaultUrlSource()))
        }
        val groups = smartBriefingInvoicePreviewGroups()
        // Payment methods are indexed as one list with ACH entries first and cards after them, so
        // a card index is shifted by the ACH count. With one ACH and a default card at position 0,
        // the result is 1. If nothing is marked default, the result is null. Here the ACH entry is
        // the default, so it is 0.
        val defaultPaymentMethodIndex =
            groups.achPaymentMethods.indexOfFirst { it.default }
                .takeIf { it >= 0 }
                ?: groups.ccPaymentMethods.indexOfFirst { it.default }
                .takeIf { it >= 0 }
                ?.plus(groups.achPaymentMethods.size)

        // These ids belong to invoices in the preview groups, so the included and selected state
        // points at rows that exist.
        viewModel.setInvoiceState(
            includedInvoiceIds = setOf("842912"),
            selectedInvoiceId = "842871",
            searchQuery = "North Yard",
            selectedPaymentMethodIndex = defaultPaymentMethodIndex,
        )
        viewModel.setPaymentMethods(
            achPaymentMethods = groups.achPaymentMethods,
            ccPaymentMethods = groups.ccPaymentMethods,
            achPaymentAdded = true,
            ccPaymentAdded = false,
        )

        Content(
            state = viewModel.state.collectAsState(),
            modifier = Modifier.background(themeColor.surfaceLow),
            viewModel = viewModel,
        )
    }
}

/**
 * The three North Yard invoices share a jobsite and PO and differ only by id, so the list shows
 * several rows under one grouping key.
 */
private fun smartBriefingInvoicePreviewGroups(): SmartBriefingGroups {
    return SmartBriefingGroups(
        agingBuckets = listOf(
            SmartBriefingInvoiceAgingGroup(
                bucket = "days_121_plus",
                bucketLabel = "121+ days",
                invoices = listOf(
                    smartBriefingPreviewInvoice("842871", "Downtown Project", "", 58_210.45, 132),
                    smartBriefingPreviewInvoice("842912", "North Yard", "PO-99281", 19_420.00, 124),
                    smartBriefingPreviewInvoice("842913", "North Yard", "PO-99281", 19_420.00, 124),
                    smartBriefingPreviewInvoice("842914", "North Yard", "PO-99281", 19_420.00, 64),
                ),
            ),
            SmartBriefingInvoiceAgingGroup(
                bucket = "days_91_to_120",
                bucketLabel = "91-120 days",
                invoices = listOf(
                    smartBriefingPreviewInvoice("843105", "Airport Expansion", "PO-11824", 7_250.12, 64),
                ),
            ),
        ),
        achPaymentMethods = smartBriefingPreviewAchPaymentMethods(),
        ccPaymentMethods = smartBriefingPreviewCreditCards(),
    )
}

private fun smartBriefingInvoicePaymentSummaryPreviewInvoices(): List<Invoice> {
    return listOf(
        smartBriefingPreviewInvoice("842871", "Downtown Project", "", 58_210.45, 132),
        smartBriefingPreviewInvoice("843105", "Airport Expansion", "PO-11824", 7_250.12, 94),
    )
}

/**
 * Each list's first() throws if it is empty; both preview lists hold exactly one entry. The
 * "(Default)" text mirrors the ACH entry's default flag. Index 1 in the summary preview selects
 * the Visa item.
 */
private fun smartBriefingPaymentMethodPreviewItems(): List<PaymentMethodListItem> {
    val ach = smartBriefingPreviewAchPaymentMethods().first()
    val creditCard = smartBriefingPreviewCreditCards().first()
    return listOf(
        PaymentMethodListItem(
            name = "Bank of America",
            description = "*1234 (Default)",
            paymentMethod = PaymentMethod.AchPaymentMethod(ach),
        ),
        PaymentMethodListItem(
            name = "Visa",
            description = "*1881",
            paymentMethod = PaymentMethod.CreditCardPaymentMethod(creditCard),
        ),
    )
}

private fun smartBriefingPreviewAchPaymentMethods(): List<Ach> {
    return listOf(
        Ach(
            id = "1",
            customerId = "1196614",
            accountNumber = "*****0614",
            maskedAccountNumber = "************1234",
            currency = Currency.USD,
            displayName = "Bank of America",
            default = true,
            startDate = LocalDate(2024, 1, 1),
            endDate = LocalDate(2028, 12, 31),
            canUpdate = true,
        ),
    )
}

private fun smartBriefingPreviewCreditCards(): List<CreditCard> {
    return listOf(
        CreditCard(
            cardId = CardId("Z000004594"),
            cardDisplayName = "Corporate Visa",
            accountName = "Example Equipment Co",
            default = false,
            canUpdate = true,
            cardType = CardType("V", "Visa"),
            maskedCardNumber = "1881",
            expiryDate = LocalDate(2028, 12, 31),
            type = CreditCardType.Credit,
            currency = Currency.USD,
        ),
    )
}

/**
 * Balance is also used as the total, so every preview invoice appears fully unpaid. A null due
 * date leaves daysOld as the only age value.
 */
private fun smartBriefingPreviewInvoice(
    id: String,
    jobsiteName: String,
    po: String,
    balance: Double,
    daysOld: Int,
): Invoice {
    return Invoice(
        invoiceId = InvoiceId(id, "1"),
        customerId = "1196614",
        branchId = "SAMPLE PLANT NORTH",
        jobsite = smartBriefingPreviewInvoiceJobsite(jobsiteName),
        po = po,
        poGroup = "Casey",
        amount = AmountSummary(
            balance = balance,
            totalAmount = balance,
            currency = Currency.USD,
        ),
        status = InvoiceStatus.Unpaid,
        type = InvoiceTypeWithCode("R", InvoiceType.Rental),
        typeDescription = "Rental",
        billingDate = LocalDate(2026, 5, 12),
        legalEntityCode = "OP",
        dueDate = null,
        daysOld = daysOld,
        canPayOnline = true,
        invoiceImageAvailable = false,
        payable = true,
        legalEntityCountry = "US",
    )
}

/**
 * The id is the lowercased name with spaces turned into underscores, so "North Yard" becomes
 * "north_yard". Other punctuation is kept.
 */
private fun smartBriefingPreviewInvoiceJobsite(name: String): Jobsite {
    return Jobsite(
        id = name.lowercase().replace(" ", "_"),
        name = name,
        displayName = name,
        identifier = "",
        parentId = "",
        status = "",
        contactInfo = ContactInfo(),
        address = Address(
            line1 = "123 Main St",
            line2 = null,
            city = "Stamford",
            state = "CT",
            zipCode = "06902",
            country = "US",
        ),
        location = Location(latitude = 0.0, longitude = 0.0),
        accountId = null,
        region = null,
        district = null,
        branchId = null,
    )
}
