/*
 * Decides whether a PO format result has a format string and an expiration date that DateParser
 * can turn into a LocalDate. PoFormatMapper filters with it before force-unwrapping both fields.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto.PoFormatResultDto

/**
 * This validator checks whether a [PoFormatResultDto] element has all
 * the information necessary for the app flow.
 */
class PoFormatValidator(
    private val dateParser: DateParser,
    private val logger: SharedLogger
) {

    fun isValid(poFormatDto: PoFormatResultDto): Boolean {
        return try {
            val poFormat = poFormatDto.poFormat
            val expirationDateString = poFormatDto.expirationDate
            // Each checkNotNull throws IllegalStateException on null, which yields false without
            // logging. An IllegalArgumentException raised while parsing the date is logged at
            // verbose level before returning false. Any other exception propagates.
            checkNotNull(poFormat)
            checkNotNull(expirationDateString)
            checkNotNull(dateParser.toLocalDate(expirationDateString))
            true
        } catch (e: IllegalStateException) {
            false
        } catch (e: IllegalArgumentException) {
            logger.verbose(TAG, e.message)
            false
        }
    }

    companion object {
        private const val TAG = "PoFormatValidator"
    }
}
