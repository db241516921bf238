/*
 * Turns a rental confirmation response into a Status, decided by the first result entry; a null or
 * empty result throws IllegalStateException rather than returning a status.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.data.mapper

import com.elterel.unitedrentals.urshared.feature.order.verify.data.dto.RentalsConfirmationResponseDto
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.Status

class VerifyOrderStatusMapper {
    fun mapToStaus(response: RentalsConfirmationResponseDto): Status {
        checkNotNull(response.result) { "Result: ${RentalsConfirmationResponseDto::class.simpleName} is null" }
        check(response.result.isNotEmpty()) { "Result (${RentalsConfirmationResponseDto::class.simpleName}) is empty" }

        // Later entries are ignored, and any confirm value not equal to CONFIRMED's statusCode
        // gives NOT_CONFIRMED.
        return if (response.result.first().confirm == Status.CONFIRMED.statusCode) {
            Status.CONFIRMED
        } else {
            Status.NOT_CONFIRMED
        }
    }
}
