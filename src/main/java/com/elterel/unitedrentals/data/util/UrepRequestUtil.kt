package com.elterel.unitedrentals.data.util

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

object UrepRequestUtil {
    /**
     * This will format the start and end date into a comma separated string of said dates in the format [yyyy-mm-dd,yyyy-mm-dd] of type string.
     * E.g. "2019-07-08,2019-09-12"
     *
     * @param startDate - the start date
     * @param endDate - the end date
     *
     * @return [String] formatted for dashboard request usage - yyyy-mm-dd,yyyy-mm-dd.
     */
    fun formatToDateRangeForRequest(startDate: LocalDate, endDate: LocalDate): String {
        // Month and day are zero-padded, so 8 July 2019 to 12 September 2019 gives
        // "2019-07-08,2019-09-12". The dates are not checked or reordered, so an end before the
        // start is passed on as given.
        val formattedStartDate = startDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val formattedEndDate = endDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        return "$formattedStartDate,$formattedEndDate"
    }

    /**
     * Constants for UREP API Request query and query params.
     */
    object UrepQuery {
        // Used to query APIs that require a query param within the API request.
        private const val includeParam = "include"

        // Used to query APIs that require the usage duration in the API request.
        private const val usageDurationQueryParam = "usageDuration=8"

        // Query for the rental details api.
        private const val rentalDetailIncludeQueryParam =
                "include=delivery-requests,branches,equipmentItemActivities,contracts,service-requests"
        /**
         * This evaluates to
         * "include=delivery-requests,branches,equipmentItemActivities,contracts,service-requests&usageDuration=8".
         * The include list is a literal string and is not built from UrepIncludeParams.
         */
        const val rentalDetailsQuery = "$rentalDetailIncludeQueryParam&$usageDurationQueryParam"
    }

    /**
     * Used to track custom includes for the `include=` query parameter when the
     * default is not enough.
     */
    private object UrepIncludeParams {
        /**
         * These names are the same as the entries in rentalDetailIncludeQueryParam. A change here
         * does not reach that string.
         */
        const val branches = "branches"
        const val contracts = "contracts"
        const val serviceRequests = "service-requests"
        const val deliveryRequests = "delivery-requests"
        const val equipmentItemActivities = "equipmentItemActivities"
    }
}
