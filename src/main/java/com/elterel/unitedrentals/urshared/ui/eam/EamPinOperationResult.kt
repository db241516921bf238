/*
 * Pairs a pin code with its call's error, null when it succeeded.
 */
package com.elterel.unitedrentals.urshared.ui.eam

data class EamPinOperationResult(val pinCode: String, val error: Throwable?)
