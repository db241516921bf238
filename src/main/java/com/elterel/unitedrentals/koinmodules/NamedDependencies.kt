/*
 * String constants, each equal to its own name, for payment component statuses.
 */
package com.elterel.unitedrentals.koinmodules

object NamedDependencies {
    const val ccPaymentComponentStatus = "ccPaymentComponentStatus"
    const val achPaymentComponentStatus = "achPaymentComponentStatus"
}
