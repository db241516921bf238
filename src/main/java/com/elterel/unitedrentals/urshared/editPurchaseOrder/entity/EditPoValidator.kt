/*
 * Runs the format rule and then the size rule on one PO and joins their failures into one list,
 * format results first. An empty list means the PO is valid, and a PO can fail both rules at once.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider

class EditPoValidator(
    private val sharedTimeProvider: SharedTimeProvider
) {

    /**
     * Validate the PO.
     *
     * @param purchaseOrder
     * @param allowedFormats
     *
     * @return list of validation results.
     */
    fun validate(
        purchaseOrder: PurchaseOrder,
        allowedFormats: List<PoFormat>
    ): List<ValidationResult> =
        listOf(
            EditPoValidationRule.PoFormatRequired(
                allowedFormats = allowedFormats, timeProvider = sharedTimeProvider
            ),
            EditPoValidationRule.MaxSizeRule
        )
            .map { it.validate(purchaseOrder) }
            .flatten()
}
