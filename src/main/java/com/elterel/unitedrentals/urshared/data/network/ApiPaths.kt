/*
 * Holds the API's relative request paths as compile-time constants. Several strings also appear as
 * literals in the endpoint classes, such as the allocations and login paths, so editing a path
 * here leaves those classes unchanged. Some names alias one path, and one constant is an absolute
 * URL rather than a path.
 */
package com.elterel.unitedrentals.urshared.data.network

object ApiPaths {
    const val ALLOCATIONS = "/rental/transactioncostallocations"
    const val ALLOCATION_TITLES = "/cdt/customer/allocationrequisitioncodetitles"
    const val BRANCHES = "/location/branches"
    const val RENTAL_CONFIRMATIONS = "/rental/confirmations"
    const val TOTAL_CONTROL_SETTINGS = "/cdt/customer/totalcontrolsettings"
    const val DELIVERY_STATUS = "/rental/deliverystatus"
    /**
     * Unlike the other paths, this one ends in a slash, so a caller appending a segment must not
     * add another.
     */
    const val FILE_UPLOAD = "/cdt/file/upload/"
    const val SEARCH_ACCOUNTS = "/customer/accounts"
    const val TC_ACCOUNTS = "/customer/tcaccounts"
    /**
     * Refers to TC_ACCOUNTS, so the two constants always hold the same path.
     */
    const val UNLINK_ACCOUNT = TC_ACCOUNTS
    const val TC_USERS = "/cdt/customer/tcusers"
    const val EDIT_PURCHASE_ORDER = "/rental/transactions"
    /**
     * Refers to EDIT_PURCHASE_ORDER, so purchase order edits and transactions share one path.
     */
    const val TRANSACTIONS = EDIT_PURCHASE_ORDER
    const val CREDIT_CARD_SURCHARGE = "/cdt/invoice/ccsurcharge"
    const val GPS_USAGES = "/gps/usages"
    const val CREDIT_CARD_PAYMENT_METHODS = "/cdt/customer/curbstonecreditcards"
    const val USER_INFO = "/cdt/mobile/userinfo"
    const val AD_ACCOUNTS = "/cdt/customer/adAccounts"
    const val EMAIL_CHECK = "/cdt/system/emailcheck"
    const val LINK_ACCOUNT = "/cdt/mobile/linkaccount"
    const val LOGIN = "/cdt/mobile/login"
    const val LOGOUT = "/cdt/mobile/logout"
    const val MAKE_CREDIT_CARD_PAYMENT = "/cdt/invoice/ccpayment"
    const val TELEMATICS = "/cdt/mobile/telematics"
    const val TELEMATICS_COMMANDS = "/gps/telematiccommands"
    const val CATALOG_CLASSES = "/equipment/catclasses"
    const val TWO_FACTOR_AUTH = "/cdt/system/twofactorauthselfsignup"
    const val PURCHASE_ORDER_FORMATS = "/customer/poformats"
    const val EQUIPMENT_ALERTS = "/equipment/alerts"
    const val ONSITE_CONTACTS = "/cdt/customer/contacts"
    const val CONTACT_DUPLICATES = "/customer/contactduplicates"
    const val CUSTOMER_ROLODEX = "/cdt/customer/rolodex"
    const val REASON_CODES = "/cdt/system/mobilereasoncodes"
    const val LENIENCY_RATES = "/cdt/rental/leniencyrates"
    const val SERVICE_EQUIPMENT = "/cdt/rental/serviceequipment"
    const val ACH_PAYMENT_METHODS = "/cdt/customer/ach"
    /**
     * Refers to ACH_PAYMENT_METHODS, so reading and creating ACH methods share one path.
     */
    const val CREATE_ACH_PAYMENT_METHOD = ACH_PAYMENT_METHODS
    const val MAKE_ACH_PAYMENT = "/cdt/invoice/achpayment"
    const val INVOICES = "/cdt/rental/invoices"
    const val ACCESS_MANAGEMENT = "/equipment/accessmanagement"
    const val ACCESS_MANAGEMENT_ENABLED = "/equipment/accessmanagementenabled"
    const val PICKUP_PDF_URL_BASE = "/cdt/file/contracts"
    const val ORS_TOKEN = "/cdt/system/ssologins"
    const val JOBSITES = "/customer/jobsites"
    const val ACCOUNT_PINS = "/customer/accountpins"
    const val PICKUP_REQUEST_URL_BASE = "/rental/pickuprequests"
    const val PDF_CONDITION_REPORT = "/file/conditionreports"
    /**
     * This constant and the next two hold /file/contracts, while the three PDF constants after
     * them repeat /cdt/file/contracts, as PICKUP_PDF_URL_BASE does; each is a separate literal, so
     * editing one leaves its twins unchanged.
     */
    const val PDF_CONTRACT = "/file/contracts"
    const val PDF_SIGNED_CONTRACT = "/file/contracts"
    const val CONTRACT_PDF_URL_BASE = "/file/contracts"
    const val PDF_INVOICE = "/cdt/file/contracts"
    const val INVOICE_PDF = "/cdt/file/contracts"
    const val PDF_PICKUP = "/cdt/file/contracts"
    const val DOCUMENT = "/vehicle/document"
    const val DOCUMENT_LIST = "/vehicle/documentlist"

    /**
     * Unlike the other constants, this is an absolute URL; the PREVIEW_LOGGER paths after it are
     * relative.
     */
    const val PREVIEW_LOGGER_BASE_URL = "https://preview-logger.example"

    const val PREVIEW_LOGGER_LOG_EVENT = "/logEvent"
    const val PREVIEW_LOGGER_SET_USER_ID = "/setUserId"

    const val PREVIEW_LOGGER_SET_USER_PROPERTY = "/setUserProperty"
    const val EXTEND_CONTRACT_URL_BASE = "/rental/contracts"
}
