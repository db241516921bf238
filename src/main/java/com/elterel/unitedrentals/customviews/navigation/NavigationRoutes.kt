/*
 * Holds route strings for navigation destinations, together with helper functions that turn them
 * into concrete routes. The constants are templates with {name} path placeholders and name={name}
 * query placeholders, and some have no placeholders at all. Each helper builds a route by
 * substituting values into one template's shape. Its output must keep that template's segment
 * count and order, or no destination matches it.
 */
package com.elterel.unitedrentals.customviews.navigation

import android.net.Uri

object NavigationRoutes {
    const val ADD_USER_TO_ACCOUNT = "add_user_to_account"
    const val ACCOUNT_SELECTOR = "account_selector"
    const val DASHBOARD_TAB = "dashboard_tab"
    const val EMPLOYEE_ACCOUNT_SELECTOR = "employee_account_selector"
    const val EQUIPMENT_TAB = "equipment_tab"
    const val INVOICES_TAB = "invoices_tab"
    const val SETTINGS_TAB = "settings_tab"
    const val OCR = "ocr"
    const val ACCESS_RESTRICTED = "access_restricted"

    const val EDIT_DASHBOARD = "edit_dashboard"
    const val TELEMATICS = "telematics"

    const val ALERTS = "alerts"
    /**
     * Has two path arguments, and verifyItems fills them in this same order.
     */
    const val ITEMS = "reservation_items/{transWithLineId}/{transId}"
    const val RESERVATION = "reservation/{transId}"

    // Equipment Routes
    const val PICKUP_REQUEST = "pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}"

    const val JOBSITE_DETAILS = "jobsite_details/{jobsiteId}"
    const val BRANCH_DETAILS = "branch_details/{branchId}"
    const val DIGITAL_KEY_NEARBY = "digital_key_nearby"

    const val INVOICE_DETAILS = "invoices_details/{invoiceId}/{invoiceSeq}"
    const val RENTAL_DETAILS = "rental_details"
    const val ACCOUNTING_CODES = "accounting_codes/{transId}"
    const val HOURS_USED = "hours_used"

    // Request Service Routes
    const val REQUEST_SERVICE = "request_service/{transactionId}"

    // Filter Routes
    const val FILTER_NAME = "filter_name"
    /**
     * Filter routes with {tabName} take the tab as a path argument, while FILTER_NAME,
     * FILTER_CONTRACT and FILTER_STATUS take none.
     */
    const val FILTER_PO = "filter_po/{tabName}"
    const val FILTER_JOBSITE = "filter_jobsite/{tabName}"
    const val FILTER_CONTRACT = "filter_contract"
    const val FILTER_ORDERED_BY = "filter_ordered_by/{tabName}"
    const val FILTER_STATUS = "filter_status"

    const val DELIVERY_HISTORY = "delivery_history"
    const val VERIFY = "reservation_verify/{transWithLineId}"
    const val VERIFY_CONFIRMATION = "reservation_verify_confirmation/{transWithLineId}/{transId}"
    const val EDIT_PO_TRANSACTION = "edit_po_transaction/{transId}/{purchaseOrderNumber}"
    const val EXTEND_EQUIPMENT = "extend_equipment/{contractId}"
    const val LIGHT_TOWER_CONTROL = "light_tower_control/{transId}"
    const val CONTRACT = "contract"
    const val MANAGE_EQUIPMENT_ACCESS = "manage_equipment_access/{transactionId}"
    const val RENT_TAB = "rent_tab"
    const val RENTAL = "rental/{transId}"
    const val RATE_CALENDAR = "rate_calendar/{transId}"
    const val PICKUP_REQUEST_DEEP_LINK_ROUTE = "pickup_request_deep_link"
    const val RESERVATION_DETAILS = "reservation_details/{transId}"
    const val INITIAL_TAB = "initialTab"
    const val VIEW_REQUEST_SERVICE = "view_request_service/{transactionId}/{serviceRequestId}"

    /**
     * Each value goes through Uri.encode, so a '/' or '?' inside an id cannot split or end its
     * segment. For example, ("A/1", "2") yields invoices_details/A%2F1/2.
     */
    fun invoiceDetails(invoiceId: String, invoiceSequenceId: String): String {
        return "invoices_details/${Uri.encode(invoiceId)}/${Uri.encode(invoiceSequenceId)}"
    }

    /**
     * transId is inserted without encoding. A value containing '/', '?' or '#' would change how
     * the route is parsed, so callers must pass plain ids. The same holds for the other helpers
     * that interpolate raw values.
     */
    fun accountingCodes(transId: String): String {
        return "accounting_codes/$transId"
    }

    fun extendEquipment(contractId: String): String {
        return "extend_equipment/$contractId"
    }

    fun requestService(transactionId: String): String {
        return "request_service/$transactionId"
    }

    fun verifyReservation(transWithLineId: String, transId: String): String {
        return  "reservation_verify/$transWithLineId"
    }

    fun verifyItems(transWithLineId: String, transId: String): String {
        return "reservation_items/$transWithLineId/$transId"
    }

    fun verifyReservationConfirmation(transWithLineId: String, transId: String): String {
        return "reservation_verify_confirmation/$transWithLineId/$transId"
    }

    /**
     * poNumber becomes a path segment as-is. An empty poNumber would produce an empty segment, and
     * that does not match the {purchaseOrderNumber} slot.
     */
    fun editPoTransaction(transId: String, poNumber: String): String {
        return "edit_po_transaction/$transId/$poNumber"
    }

    fun rateCalendar(transactionId: String): String {
        return "rate_calendar/$transactionId"
    }

    fun rental(transactionId: String): String {
        return "rental/$transactionId"
    }

    /**
     * Fills only the path argument and leaves out both query arguments of PICKUP_REQUEST.
     */
    fun requestPickup(transactionId: String): String {
        return "pickup_request/$transactionId"
    }

    /**
     * Each id is encoded before the ids are joined with commas, so a comma inside an id becomes
     * %2C. For example, ("T1", ["a", "b,c"]) gives
     * pickup_request/T1?selectedTransactionIds=a,b%2Cc. An empty list yields an empty
     * selectedTransactionIds value.
     */
    fun requestPickupSelected(transactionId: String, selectedTransactionIds: List<String>): String {
        return "pickup_request/$transactionId?selectedTransactionIds=${selectedTransactionIds.joinToString(",") { Uri.encode(it) }}"
    }

    /**
     * Builds the same route as requestPickupSelected and adds startSubmit=true. It is the only
     * helper that sets startSubmit.
     */
    fun requestPickupSubmit(transactionId: String, selectedTransactionIds: List<String>): String {
        return "pickup_request/$transactionId?selectedTransactionIds=${selectedTransactionIds.joinToString(",") { Uri.encode(it) }}&startSubmit=true"
    }

    fun reservationDetails(transactionId: String): String {
        return "reservation_details/$transactionId"
    }

    fun reservation(transactionId: String): String {
        return "reservation/$transactionId"
    }

    fun manageEquipmentAccess(transactionId: String): String {
        return "manage_equipment_access/$transactionId"
    }

    fun lightTowerControl(transactionId: String): String {
        return "light_tower_control/$transactionId"
    }

    /**
     * Two raw path segments, in the order VIEW_REQUEST_SERVICE declares them: transactionId, then
     * serviceRequestId.
     */
    fun viewRequestService(transactionId: String, serviceRequestId: String): String {
        return "view_request_service/$transactionId/$serviceRequestId"
    }
}
