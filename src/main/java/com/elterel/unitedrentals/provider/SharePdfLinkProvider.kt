/*
 * Builds shareable link texts for several document PDFs, each joining the localized share-link
 * label from the given context with a fixed link. Every property is a computed getter, so the
 * label is looked up again on each read and reflects the context's current resources.
 */
package com.elterel.unitedrentals.provider

import android.content.Context
import com.elterel.unitedrentals.R

open class SharePdfLinkProvider(private val context: Context) {
    /**
     * Each result has the form label, colon, space, link; nothing is cached, so every read repeats
     * the resource lookup.
     */
    val contractPdfLink: String
        get() =
            "${context.getString(R.string.share_pdf_link_text)}: https://share.example/JR4AJTlX6Wb"

    val signedContractPdfLink: String
        get() =
            "${context.getString(R.string.share_pdf_link_text)}: https://share.example/wIbgY6tX6Wb"

    val conditionReportPdfLink: String
        get() =
            "${context.getString(R.string.share_pdf_link_text)}: https://share.example/GXImfIqX6Wb"

    val pickupRequestPdfLink: String
        get() =
            "${context.getString(R.string.share_pdf_link_text)}: https://share.example/Vp8CVzhX6Wb"

    val invoicePdfLink: String
        get() =
            "${context.getString(R.string.share_pdf_link_text)}: https://share.example/t90obhwX6Wb"

    val vehicleRegistrationPdfLink: String
        get() =
            "${context.getString(R.string.share_pdf_link_text)}: https://share.example/94droC8xB4b"

    val vehicleCabCardPdfLink: String
        get() =
            "${context.getString(R.string.share_pdf_link_text)}: https://share.example/94droC8xB4b"

    val vehicleInsuranceCardPdfLink: String
        get() =
            "${context.getString(R.string.share_pdf_link_text)}: https://share.example/94droC8xB4b"
}
