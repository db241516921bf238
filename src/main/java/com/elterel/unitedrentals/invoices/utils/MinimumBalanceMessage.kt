/*
 * Kind of message carried by NavigateEvent.MinimumBalanceDialog.
 */
package com.elterel.unitedrentals.invoices.utils

enum class MinimumBalanceMessage {
    Invoice, Credit, Multiple
}
