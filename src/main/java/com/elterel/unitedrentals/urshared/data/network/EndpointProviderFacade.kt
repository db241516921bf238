/*
 * Groups the network layer's endpoint builders behind one object that shares a single
 * EndpointProvider among them. Each property uses Kotlin's lazy delegate, so its builder is
 * created on first read and reused after that. With the default lazy mode, concurrent first reads
 * still get one instance. The companion object holds string constants: URL path fragments, UTM
 * tracking keys and values, and parameter names.
 */
package com.elterel.unitedrentals.urshared.data.network

/**
 * Holds no state of its own beyond the provider and the lazily created builders, so one facade can
 * serve all callers that share a provider.
 */
class EndpointProviderFacade(private val endpointProvider: EndpointProvider) {

    val telematicsEndpoints by lazy { TelematicsEndpoints(endpointProvider) }
    val registrationEndpoints by lazy { RegistrationEndpoints(endpointProvider) }
    val eamEndpoints by lazy { EquipmentAccessManagementEndpoints(endpointProvider) }
    val leniencyRatesEndpoints by lazy { LeniencyRatesEndpoints(endpointProvider) }
    val allocationsEndpoints by lazy { AllocationsEndpoints(endpointProvider) }
    val transactionsEndpoints by lazy { TransactionsEndpoints(endpointProvider) }
    val customerEndpoints by lazy { CustomerEndpoints(endpointProvider) }
    val branchesEndpoints by lazy { BranchesEndpoints(endpointProvider) }
    val jobsitesEndpoints by lazy { JobsitesEndpoints(endpointProvider) }
    val orsEndpoints by lazy { OrsEndpoints(endpointProvider) }
    val catalogClassEndpoints by lazy { CatalogClassEndpoints(endpointProvider) }
    /**
     * The only builder here constructed without the shared provider.
     */
    val previewLoggerEndpoints by lazy { PreviewLoggerEndpoints() }
    val invoicesEndpoints by lazy { InvoicesEndpoints(endpointProvider) }
    val accountsEndpoints by lazy { AccountsEndpoints(endpointProvider) }
    val purchaseOrder by lazy { EditPurchaseOrderEndpoints(endpointProvider) }
    val pdfsEndpoints by lazy { PdfEndpoints(endpointProvider) }
    val authEndpoints by lazy { AuthEndpoints(endpointProvider) }
    val userInfoEndpoint by lazy { UserInfoEndpoint(endpointProvider) }
    val linkAccountEndpoint by lazy { LinkAccountEndpoint(endpointProvider) }
    val accountPinsEndpoint by lazy { AccountPinsEndpoint(endpointProvider) }
    val rentalConfirmationsEndpoint by lazy { RentalConfirmationsEndpoint(endpointProvider) }
    val profileEndpoints by lazy { ProfileEndpoints(endpointProvider) }

    /**
     * Naming the companion QueryParams lets callers write either
     * EndpointProviderFacade.CART_SUFFIX or EndpointProviderFacade.QueryParams.CART_SUFFIX. Being
     * const, the values are inlined where they are used.
     */
    companion object QueryParams {
        /**
         * Each path fragment starts with a slash and none ends with one. Concatenating
         * AU_LOCALE_PREFIX and AU_HIRE_PREFIX therefore gives "/en-au/hire/equipment" with no
         * doubled separator.
         */
        const val CART_SUFFIX = "/cart"
        const val AU_LOCALE_PREFIX = "/en-au"
        const val AU_HIRE_PREFIX = "/hire/equipment"
        const val MARKETPLACE_PREFIX = "/marketplace/equipment"
        /**
         * Each *_KEY pairs with a *_VALUE constant, for example utm_source=app. The campaign key
         * has two alternative values, rent_catalog and rent_another.
         */
        const val UTM_CAMPAIGN_KEY = "utm_campaign"
        const val UTM_CAMPAIGN_CATALOG_VALUE = "rent_catalog"
        const val UTM_CAMPAIGN_RENT_ANOTHER_VALUE = "rent_another"
        const val UTM_SOURCE_KEY = "utm_source"
        const val UTM_SOURCE_VALUE = "app"
        const val UTM_MEDIUM_KEY = "utm_medium"
        const val UTM_MEDIUM_VALUE = "referral"
        const val UTM_CONTENT_KEY = "utm_content"
        const val UTM_CONTENT_VALUE = "apprental"
        /**
         * Letter case varies between similar names. ORS_ACCOUNT_ID is "accountid" while ACCOUNT_ID
         * below is "accountId", so choose the constant that matches the endpoint, not the one with
         * the closest name.
         */
        const val ORS_ACCOUNT_ID = "accountid"
        const val SPENTITY_ID_KEY = "spentityid"
        const val RELAY_STATE_KEY = "RelayState"
        const val TOKEN_KEY = "token"

        /**
         * Identifiers often differ from their strings, for example TRANSACTION_ID is "transId" and
         * PICKUP_ID is "pickup". Search by the string value when matching a request.
         */
        const val ACCOUNT_ID = "accountId"
        const val ID = "id"
        const val NAME = "name"
        const val VALUES = "values"
        const val EMAIL = "email"
        const val GUID = "guid"
        const val TRANSACTION_ID = "transId"
        const val TRANSACTION_SEQUENCE = "transSeq"
        const val CONTRACT = "contract"
        const val TRANSACTION_ACCOUNT = "transAcct"
        const val LINE_NUM = "lineNum"
        const val FROM_DATE = "fromDate"
        const val TO_DATE = "toDate"
        const val CURRENT = "current"
        const val SEQ_ID = "seqId"
        const val DAYS_NEEDED = "daysNeeded"
        const val LIMIT = "limit"
        const val INCLUDE_EQUIPMENT = "includeEquipment"
        const val INCLUDE_ALLOCATIONS = "includeAllocations"
        const val INCLUDE_IMG_PATH = "includeImgPath"
        const val INCLUDE_LOC_TYPES = "includeLocTypes"
        const val INCLUDE_PIN_CODES = "includePinCodes"
        const val INCLUDE_ZERO_DOLLAR = "includeZeroDollar"
        const val EQUIPMENT = "equipment"
        const val NAME_FILTER = "name_filter"
        const val TYPE = "type"
        const val ZIP = "zip"
        const val CITY = "city"
        const val COUNTRY = "country"
        const val STATE = "state"
        const val PIN = "pin"
        const val VERIFICATION_CODE = "verificationCode"
        const val TWO_FACTOR_CODE = "twoFactorCode"
        const val START_DATE = "startDate"
        const val END_DATE = "endDate"
        const val EQUIP_ID = "equipId"
        const val RETURNING_ONLY = "returningOnly"
        const val CHECK_ADMIN = "checkAdmin"
        const val STATUS = "status"
        const val PICKUP_ID = "pickup"
        const val KEY = "key"
        const val CARD_ID = "cardId"
        const val EAM_VENDOR = "eamVendor"
    }
}
