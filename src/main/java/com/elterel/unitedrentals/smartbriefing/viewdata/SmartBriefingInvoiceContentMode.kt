/*
 * Four invoice content modes: a plain list, or one of three payment stages.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

enum class SmartBriefingInvoiceContentMode {
    LIST,
    PAYMENT_SUMMARY,
    PAYMENT_LOADING,
    PAYMENT_CONFIRMED
}
