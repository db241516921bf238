/*
 * Closed set of ten filter categories, from STATUS through SERVICE_REQUEST.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class FilterType {
    STATUS, ORDERED_BY, JOBSITE, PURCHASE_ORDER, EQUIPMENT_NAME, CONTRACT_ID, CONTACT, BULK_ITEM, SEARCH,
    SERVICE_REQUEST
}
