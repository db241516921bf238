/*
 * Wraps order attributes, whose charge estimates may be null.
 */
package com.elterel.unitedrentals.networkmodel.reservations

data class OrderAttributes(val chargeEstimates: ChargeEstimates?)
