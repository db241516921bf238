/*
 * Lists the error categories an UrException carries: toUrException assigns REQUEST_CANCELLED to a
 * CancellationException and UNKNOWN to any other plain exception, while isSessionExpired and
 * isNoData test a throwable for SESSION_EXPIRED and NO_DATA.
 */
package com.elterel.unitedrentals.urshared.app.error

enum class ErrorType {
    // -----------  base exception types ---------
    ACH_RECORD_EXIST_FOR_THIS_ACCOUNT,
    DATA_DUPLICATION,
    DATA_PROBLEM_GETTING_FILE,
    DATES_OVERLAP_EXISTING_RECORDS,
    EXPIRATION_DATE_CANNOT_BE_LESS_THAN_EFFECTIVE_DATE,
    INVALID_DATA,
    INVALID_ROUTING,
    NETWORK,
    SERVER_ERROR,
    NO_DATA,
    NO_INTERNET,
    PDF_GENERATION_FAILED,
    /**
     * Produced by toUrException for any java.util.concurrent.CancellationException it receives.
     */
    REQUEST_CANCELLED,
    SESSION_EXPIRED,
    TIMEOUT,
    UNABLE_TO_ADD_RECORDS,
    UNABLE_TO_DELETE_RECORDS,
    UNKNOWN,
    EMPTY_CACHE,
    NO_ACCOUNT,

    // ---------- custom exceptions ----------
    PRODUCTION_MODIFICATION_IN_DEBUG_MODE,
    PICKUP_REQUEST_INVALID_QUANTITY,
    PICKUP_REQUEST_ALREADY_REQUESTED,
    SERVICE_REQUEST_NOT_AVAILABLE,

    CONTACT_EXIST,
    NO_PERMISSION, // no permission to perform a task
    RESTRICTED_ACCOUNT, // restricted account backend error

}
