/*
 * Fixed set of vehicle document kinds, each paired with a code string.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data

enum class VehicleDocumentType (
    val code: String,
) {

    INSURANCE_CARD(code = "ILR>"),
    REGISTRATION(code = "REG>"),
    CAB_CARD(code = "CABCARD>");

}
