/*
 * Sample values for previews: a fully populated invoice list item, a credit-invoice copy of it,
 * and legal URLs whose values are only labels.
 */
package com.elterel.unitedrentals.invoices.preview

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoiceListItemId
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.region.CreditCardPaymentUrls
import com.elterel.unitedrentals.urshared.region.LegalUrls
import com.elterel.unitedrentals.urshared.region.LightTowerUrls
import com.elterel.unitedrentals.urshared.region.PaymentMethodUrls
import com.elterel.unitedrentals.urshared.region.RegistrationUrls

/**
 * Most arguments are positional, so their order must follow InvoiceListItem's constructor.
 * Swapping two neighbouring strings would still compile but would show the text in the wrong
 * fields. Only the trailing flags and ids are named, so they can be read without checking the
 * constructor.
 */
val previewInvoiceListItem = InvoiceListItem(
    InvoiceListItemId("1234567890", "007"),
    "number",
    "type",
    InvoiceType.WorkOrder,
    "x-x",
    "accountName",
    "very very long jobsite name",
    "ul. Szlachetnego Szewca 15",
    "Uć",
    "Uckie",
    "90-365",
    "77777",
    "by me",
    "Paid",
    InvoiceStatus.Paid,
    "$1684001.05",
    "$1234.56",
    "USD",
    123123123L,
    123.0,
    123.0,
    "code",
    "phone",
    "address",
    "address2",
    "city",
    "state",
    "latitude",
    "longitude",
    "General Equipment & Tools",
    true,
    true,
    "C",
    "123",
    true,
    "url",
    isCreditInvoice = false,
    isInactive = false,
    achPaymentRequired = false,
    uniqueId = "123",
    pdfUnavailable = false,
    accountId = "x",
    countryCode = "US"
)

/**
 * Identical to previewInvoiceListItem except isCreditInvoice, so the two previews show only
 * that flag's effect.
 */
val previewCreditInvoiceListItem = previewInvoiceListItem.copy(isCreditInvoice = true)

/**
 * Each URL value is its section name and field name joined by a hyphen, for example
 * "paymentMethod-termsConditions". A preview then shows which link a piece of UI is bound to,
 * rather than a real address.
 */
val legalUrlsPreview = LegalUrls(
    registration = RegistrationUrls(
        privacyPolicy = "registration-privacyPolicy",
        termsOfUse = "registration-termsOfUse"
    ),
    paymentMethod = PaymentMethodUrls(
        electronicCommunications = "paymentMethod-electronicCommunications",
        termsConditions = "paymentMethod-termsConditions"
    ),
    creditCardPayment = CreditCardPaymentUrls(
        termsConditions = "creditCardPayment-termsConditions",
        electronicCommunications = "creditCardPayment-electronicCommunications"
    ),
    lightTower = LightTowerUrls(
        privacyPolicy = "lightTower-privacyPolicy"
    )
)
