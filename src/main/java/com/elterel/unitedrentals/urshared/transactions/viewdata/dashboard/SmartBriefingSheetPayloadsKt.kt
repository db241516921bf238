/*
 * Treats a purchase order as missing when it is null, blank or "TBD" in any letter case.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

fun String?.isMissingPurchaseOrder(): Boolean {
    return this == null || isBlank() || equals("TBD", ignoreCase = true)
}
