/*
 * Checks a purchase order against rules that each return a list of failures, where an empty list
 * means the rule passed. The format rule accepts any one unexpired format, and the size rule caps
 * the length.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ValidationResultType.EXPIRED
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ValidationResultType.INVALID_FORMAT
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ValidationResultType.PO_IS_TOO_LONG

internal sealed class EditPoValidationRule {
    abstract fun validate(purchaseOrder: PurchaseOrder): List<ValidationResult>

    /**
     * Validate a format of the PO.
     *
     * @property allowedFormats formats the PO may match.
     * @property timeProvider time provider.
     */
    internal data class PoFormatRequired(
        val allowedFormats: List<PoFormat>,
        val timeProvider: SharedTimeProvider
    ) : EditPoValidationRule() {

        // Each format is tried in order, and one failure is recorded per format tried. With
        // formats A (expired) and B (not matching), the result is [EXPIRED, INVALID_FORMAT]. An
        // empty format list yields no failures.
        override fun validate(purchaseOrder: PurchaseOrder): List<ValidationResult> {
            val invalids = mutableListOf<ValidationResult>()

            allowedFormats.forEach { poFormat ->
                val hasValidFormat = poFormat.toRegex().matches(purchaseOrder.value)
                val isExpired = poFormat.isExpired(timeProvider.currentLocalDate())

                // Any matching, unexpired format clears the earlier failures and passes the PO at
                // once. Regex.matches needs the whole value to match.
                if (hasValidFormat && !isExpired) {
                    invalids.clear()
                    return invalids
                }

                // Expiry is checked whether or not the value matched, so an expired format always
                // reports EXPIRED.
                if (isExpired) {
                    invalids.add(ValidationResult(EXPIRED))
                } else {
                    invalids.add(ValidationResult(INVALID_FORMAT))
                }
            }

            return invalids
        }
    }

    /**
     * Validate the size of PO.
     */
    internal data object MaxSizeRule : EditPoValidationRule() {

        private const val EDIT_PO_MAX_LENGTH = 20

        override fun validate(purchaseOrder: PurchaseOrder): List<ValidationResult> {
            // Uses >=, so a 19-character value passes and a 20-character value fails.
            return if (purchaseOrder.value.length >= EDIT_PO_MAX_LENGTH) {
                listOf(ValidationResult(PO_IS_TOO_LONG))
            } else {
                emptyList()
            }
        }
    }
}
