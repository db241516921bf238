/*
 * Turns request and registration failures into user-facing messages from string resources.
 * get400ErrorText has the ErrorMessageParser pull invalid field names from the response body and
 * picks one field's message. getRegistrationErrorTypeText maps RegistrationErrorType values to the
 * same strings. Other statuses and failure kinds map to fixed messages and do not read the body.
 */
package com.elterel.unitedrentals.login.shared

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.data.login.ErrorMapperTextProvider
import com.elterel.unitedrentals.data.login.ErrorMessageParser
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationErrorType

class DalErrorMapperTextProvider(
    private val context: Context,
    private val errorMessageParser: ErrorMessageParser
) : ErrorMapperTextProvider {

    /**
     * The first matching parameter wins, so order sets priority: a message naming both email and
     * password shows only the email error.
     */
    override fun get400ErrorText(message: String): String {
        // Names are matched whole, so "emailAddress" does not match "email". With
        // ErrorMessageParserImpl, a body without the invalid-parameters marker, or one that is not
        // valid JSON, yields an empty list and the general error.
        val invalidParameters = parseInvalidParameters(message)
        return when {
            invalidParameters.contains("email") ->
                context.resources.getString(R.string.error_invalid_email)
            // Uses getInvalidCodeErrorText, as the INVALID_TWO_FACTOR_CODE case does, so both
            // paths show the same text.
            invalidParameters.contains("twoFactorCode") ->
                getInvalidCodeErrorText()
            invalidParameters.contains("password") ->
                context.resources.getString(R.string.error_password_too_weak)
            invalidParameters.contains("firstName") ->
                context.resources.getString(R.string.error_invalid_first_name)
            invalidParameters.contains("lastName") ->
                context.resources.getString(R.string.error_invalid_last_name)
            // Phone and alternate phone errors share one message.
            invalidParameters.contains("phone") ||
                invalidParameters.contains("altPhone") ->
                context.resources.getString(R.string.error_invalid_phone)
            // pin and accountId come last, so their messages appear only when no personal-detail
            // field is also named.
            invalidParameters.contains("pin") ->
                context.resources.getString(R.string.error_link_rental_account_invalid_pin_number)
            invalidParameters.contains("accountId") ->
                context.resources.getString(R.string.error_link_rental_account_invalid_account_number)
            else ->
                context.resources.getString(R.string.error_request_general)
        }
    }

    override fun getRegistrationErrorTypeText(errorType: RegistrationErrorType): String {
        // Any RegistrationErrorType not listed here falls to the general request error.
        return when (errorType) {
            RegistrationErrorType.INVALID_EMAIL ->
                context.resources.getString(R.string.error_invalid_email)
            RegistrationErrorType.INVALID_TWO_FACTOR_CODE ->
                getInvalidCodeErrorText()
            RegistrationErrorType.PASSWORD_TOO_WEAK ->
                context.resources.getString(R.string.error_password_too_weak)
            RegistrationErrorType.INVALID_FIRST_NAME ->
                context.resources.getString(R.string.error_invalid_first_name)
            RegistrationErrorType.INVALID_LAST_NAME ->
                context.resources.getString(R.string.error_invalid_last_name)
            RegistrationErrorType.INVALID_PHONE ->
                context.resources.getString(R.string.error_invalid_phone)
            else ->
                context.resources.getString(R.string.error_request_general)
        }
    }

    private fun parseInvalidParameters(message: String): List<String> {
        return errorMessageParser.parseInvalidParametersFromStringJson(message)
    }

    /**
     * The 403 body is ignored, and the text matches the parsing and unknown cases.
     */
    override fun get403ErrorText(message: String): String {
        return context.resources.getString(R.string.error_request_general)
    }

    /**
     * The message is ignored, and every 500 shows the same server error text.
     */
    override fun get500ErrorText(message: String): String {
        return context.resources.getString(R.string.error_message_server_error)
    }

    override fun getParsingErrorText(): String {
        return context.resources.getString(R.string.error_request_general)
    }

    override fun getUnknownErrorText(): String {
        return context.resources.getString(R.string.error_request_general)
    }

    override fun getInvalidCodeErrorText(): String {
        return context.resources.getString(R.string.error_invalid_two_factor_code)
    }

    override fun getTimeoutErrorText(): String {
        return context.resources.getString(R.string.error_message_timeout)
    }

    override fun getNoInternetConnectionErrorText(): String {
        return context.resources.getString(R.string.error_message_no_internet)
    }
}
