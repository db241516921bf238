/*
 * Lists PDF kinds, including three vehicle document variants named after the vehicle document
 * types.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata

enum class PdfType {
    CONTRACT,
    PICKUP,
    SIGNED_CONTRACT,
    CONDITION_REPORT,
    INVOICE,
    VEHICLE_DOCUMENT_INSURANCE_CARD,
    VEHICLE_DOCUMENT_REGISTRATION,
    VEHICLE_DOCUMENT_CAB_CARD
}
