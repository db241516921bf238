/*
 * Links a contract to its PDF data, which may be null.
 */
package com.elterel.unitedrentals.networkmodel.contracts

data class ContractRelationShip(
    val pdf: PdfData?
)
