/*
 * Holds the string constants used as argument names, each value being the camel-case spelling of
 * its constant's name.
 */
package com.elterel.unitedrentals.customviews.navigation

object NavigationArgument {
    const val TAB_NAME = "tabName"
    const val BRANCH_ID = "branchId"
    const val TRANS_ID = "transId"

    const val CONTRACT_ID = "contractId"
    const val INVOICE_ID = "invoiceId"
    const val INVOICE_SEQ = "invoiceSeq"
    const val JOBSITE_ID = "jobsiteId"

    /**
     * TRANS_ID and TRANSACTION_ID are different strings, so a value stored under one is not found
     * under the other.
     */
    const val TRANSACTION_ID = "transactionId"
    const val TRANS_WITH_LINE_ID = "transWithLineId"
    const val PURCHASE_ORDER_NUMBER = "purchaseOrderNumber"
    const val SERVICE_REQUEST_ID = "serviceRequestId"
    const val SELECTED_IDS = "selectedIds"
    const val SELECTED_TRANSACTION_IDS = "selectedTransactionIds"
    const val START_SUBMIT = "startSubmit"

}
