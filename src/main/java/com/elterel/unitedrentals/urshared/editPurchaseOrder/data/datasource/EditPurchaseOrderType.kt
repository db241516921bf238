/*
 * Maps each purchase order edit type to the string code sent in the request body.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource

enum class EditPurchaseOrderType(val code: String) {
    CONTRACTS(code = "contracts"),
    UPDATE(code = "update")
}
