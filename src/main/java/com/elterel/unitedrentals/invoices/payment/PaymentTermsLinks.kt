/*
 * Holds a full text and two link labels with their target URLs.
 */
package com.elterel.unitedrentals.invoices.payment

data class PaymentTermsLinks(
    val fullText: String,
    val termsLinkText1: String,
    val termsLinkText2: String,
    val termsLinkUrl1: String,
    val termsLinkUrl2: String
)
