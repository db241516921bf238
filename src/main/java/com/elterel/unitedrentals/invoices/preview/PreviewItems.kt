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
 * Arguments up to "url" are positional, so their order must follow the InvoiceListItem
 * constructor. Amounts are given both as formatted text and as the numeric values used for
 * sorting.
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
    isJobsiteCivilDivision = false,
    isLightTower = false,
    shouldShowObcPromptForCivilDivisionInvoice = true,
    jobsiteId = "123",
    isJobRedirectCivil = false,
    perpetualJobsiteId = "123",
    country = "US"
)

/**
 * Identical to previewInvoiceListItem except isJobsiteCivilDivision, so the two previews show only
 * that flag's effect.
 */
val previewCreditInvoiceListItem = previewInvoiceListItem.copy(isJobsiteCivilDivision = true)

/**
 * Each value spells out its own section and field, so a preview shows which entry is rendered
 * where.
 */
val legalUrlsPreview = LegalUrls(
    registrationUrls = RegistrationUrls(
        privacyPolicy = "registration-privacyPolicy",
        termsOfUse = "registration-termsOfUse"
    ),
    paymentMethodUrls = PaymentMethodUrls(
        electronicCommunications = "paymentMethod-electronicCommunications",
        termsConditions = "paymentMethod-termsConditions"
    ),
    creditCardPaymentUrls = CreditCardPaymentUrls(
        termsConditions = "creditCardPayment-termsConditions",
        electronicCommunications = "creditCardPayment-electronicCommunications"
    ),
    lightTowerUrls = LightTowerUrls(
        privacyPolicy = "lightTower-privacyPolicy"
    )
)
