/*
 * A result list counts as valid only when it holds no failures.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

internal fun List<ValidationResult>.isValid(): Boolean = this.isEmpty()
