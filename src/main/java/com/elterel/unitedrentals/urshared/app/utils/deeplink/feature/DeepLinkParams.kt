package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

/**
 * Centralized constants for deep link query parameters used across domain-specific deep link objects.
 */
object DeepLinkParams {
    // Selection / display
    const val SELECTED_IDS = "selectedIds"
    const val EQUIPMENT = "equipment"

    // Transaction list filters
    const val FROM = "from"
    const val TO = "to"

    // Location and regional filters
    const val REGION = "region"
    const val STATES = "states"
    /**
     * BranchDeepLink.list writes coordinates with toString(), e.g. 51.5 and -0.12.
     */
    const val LAT = "lat"
    const val LON = "lon"
    const val RADIUS = "radius"

    // Transaction filters / filter-list params
    const val CONTRACT_ID = "contractID"
    const val CONTACT = "contact"
    const val DESCRIPTION = "description"
    const val JOBSITE = "jobsite"
    const val PURCHASE_ORDER = "purchaseOrder"
    const val HAS_SERVICE_REQUEST = "hasServiceRequest"
    const val IS_BULK_ITEM = "isBulkItem"

    const val ORDERED_BY = "orderedBy"

    // Branch / contact
    const val PHONE_NUMBER = "phoneNumber"

    // Search / merge / other
    const val SEARCH = "search"
    const val MERGE = "merge"
    const val REASON_CODE = "reasonCode"
    const val ADDRESS = "address"
    const val ANALYTICS_TAG = "analyticsTag"
    const val STATUS = "status"
    const val IDS = "ids"

    // Invoice search
    const val MAX_BALANCE = "maxBalance"
    const val MIN_BALANCE = "minBalance"
    /**
     * Inclusivity is carried by which key is used, not by the value, so a bound uses one key or
     * the other.
     */
    const val MAX_BALANCE_EXCLUSIVE = "maxBalanceExclusive"
    const val MIN_BALANCE_EXCLUSIVE = "minBalanceExclusive"

    // Invoice list filters
    const val INVOICE_TYPE = "invoiceType"

    /**
     * Sentinel value string for an unknown entry.
     */
    const val UNKNOWN_VALUE = "__unknown__"
}
