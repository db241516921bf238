/*
 * Builds localized messages for failed PDF and vehicle document loads, reading string resources
 * through the context held by the base error text provider. Each PDF getter returns one fixed
 * message. The vehicle document getter first picks a document name by type, then inserts it into a
 * single shared format string.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.helpers

import android.content.Context

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType

class PdfErrorTextProvider(context: Context) : ErrorTextProvider(context) {

    /**
     * Reuses the contract loading failure message as the default text.
     */
    fun getDefaultErrorText(): String {
        return context.getString(R.string.error_pdf_error_loading_contract_failed_message)
    }

    fun getConditionReportPdfErrorText(): String {
        return context.getString(R.string.error_pdf_error_loading_condition_report_failed_message)
    }

    fun getSignedContractPdfErrorText(): String {
        return context.getString(R.string.error_pdf_error_loading_signed_contract_failed_message)
    }

    fun getPickupRequestPdfErrorText(): String {
        return context.getString(R.string.error_pdf_error_loading_pickup_failed_message)
    }

    fun getVehicleDocumentErrorText(type: VehicleDocumentType): String {
        // This when is used as a value, so it must cover every enum entry; adding a document type
        // stops compilation until a name is mapped here.
        val documentName = when (type) {
            VehicleDocumentType.INSURANCE_CARD -> context.getString(R.string.vehicle_document_insurance_card)
            VehicleDocumentType.REGISTRATION -> context.getString(R.string.vehicle_document_registration)
            VehicleDocumentType.CAB_CARD -> context.getString(R.string.vehicle_document_cab_card)
        }
        return context.getString(R.string.error_vehicle_document_loading_failed_message, documentName)
    }
}
