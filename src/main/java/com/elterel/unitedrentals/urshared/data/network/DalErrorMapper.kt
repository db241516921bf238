/*
 * Turns a DTO's messageId code into an ErrorType through a fixed table; a null DTO, a null id or
 * any code not listed yields ErrorType.UNKNOWN.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto

class DalErrorMapper {
    fun mapToErrorType(error: DalDto?): ErrorType {
        // The safe call gives null when error is null, and null matches no branch, so it falls to
        // else. For example, "W000021" maps to NO_ACCOUNT, while an unlisted code such as
        // "W000999" maps to UNKNOWN.
        return when (error?.messageId) {
            PICKUP_REQUEST_INVALID_QUANTITY -> ErrorType.PICKUP_REQUEST_INVALID_QUANTITY
            PICKUP_REQUEST_ALREADY_REQUESTED -> ErrorType.PICKUP_REQUEST_ALREADY_REQUESTED
            CONTACT_EXIST -> ErrorType.CONTACT_EXIST
            NO_DATA_CODE -> ErrorType.NO_DATA
            // Three codes collapse into INVALID_DATA here and on the next two lines, so the
            // ErrorType alone cannot tell which code the server sent.
            INVALID_FORMAT_CODE -> ErrorType.INVALID_DATA
            INVALID -> ErrorType.INVALID_DATA
            INVALID_DATA_CODE -> ErrorType.INVALID_DATA
            UNABLE_TO_ADD_RECORDS_CODE -> ErrorType.UNABLE_TO_ADD_RECORDS
            UNABLE_TO_DELETE_RECORDS_CODE -> ErrorType.UNABLE_TO_DELETE_RECORDS
            DATA_ALREADY_ADDED_CODE -> ErrorType.DATA_DUPLICATION
            PDF_GENERATION_FAILED_CODE -> ErrorType.PDF_GENERATION_FAILED
            NO_ACCOUNT_FOUND -> ErrorType.NO_ACCOUNT
            PROBLEM_GETTING_FILE_CODE -> ErrorType.DATA_PROBLEM_GETTING_FILE
            DATES_OVERLAP_EXISTING_RECORDS_CODE -> ErrorType.DATES_OVERLAP_EXISTING_RECORDS
            ACH_RECORD_EXIST_FOR_THIS_ACCOUNT_CODE -> ErrorType.ACH_RECORD_EXIST_FOR_THIS_ACCOUNT
            EXPIRATION_DATE_CANNOT_BE_LESS_THAN_EFFECTIVE_DATE_CODE ->
                ErrorType.EXPIRATION_DATE_CANNOT_BE_LESS_THAN_EFFECTIVE_DATE
            INVALID_ROUTING_CODE -> ErrorType.INVALID_ROUTING

            else -> ErrorType.UNKNOWN
        }
    }

    /**
     * Only INVALID and NO_ACCOUNT_FOUND are public, so other classes can compare raw messageIds
     * against them; the rest serve only this mapping.
     */
    companion object {
        private const val PICKUP_REQUEST_INVALID_QUANTITY = "A000238"
        private const val PICKUP_REQUEST_ALREADY_REQUESTED = "A000239"
        private const val CONTACT_EXIST = "A001650"
        private const val NO_DATA_CODE = "W000001"
        private const val INVALID_FORMAT_CODE = "W000003"
        const val INVALID = "W000005"
        private const val INVALID_DATA_CODE = "W000008"
        /**
         * The codes are not in numeric order. When adding one, check for an existing value, since
         * when takes the first matching branch.
         */
        private const val UNABLE_TO_ADD_RECORDS_CODE = "W000007"
        private const val UNABLE_TO_DELETE_RECORDS_CODE = "W000009"
        private const val DATA_ALREADY_ADDED_CODE = "W000011"
        private const val PDF_GENERATION_FAILED_CODE = "W000020"
        const val NO_ACCOUNT_FOUND = "W000021"
        private const val PROBLEM_GETTING_FILE_CODE = "W000030"
        private const val DATES_OVERLAP_EXISTING_RECORDS_CODE = "W000431"
        private const val ACH_RECORD_EXIST_FOR_THIS_ACCOUNT_CODE = "W000324"
        private const val EXPIRATION_DATE_CANNOT_BE_LESS_THAN_EFFECTIVE_DATE_CODE = "W001370"
        private const val INVALID_ROUTING_CODE = "W002103"
    }
}
