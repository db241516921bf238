/*
 * Declares one read-only list of strings that implementers must supply.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

interface DeliveryStatusRemoteConfig {
    val deliveryStatusNotAvailableDriverName: List<String>
}
