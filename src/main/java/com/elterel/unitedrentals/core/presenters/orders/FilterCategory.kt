/*
 * Names the filter kinds passed to filter selector presenter methods.
 */
package com.elterel.unitedrentals.core.presenters.orders

enum class FilterCategory {
    STATUS,
    NAME,
    JOBSITE,
    ORDERED_BY,
    PURCHASE_ORDER,
    SERVICE_REQUEST,
    CONTRACT_ID
}
