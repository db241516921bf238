/*
 * Maps each confirmation state to the one-letter code sent as confirmed.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.entity

enum class Status(val statusCode: String) {
    CONFIRMED("Y"),
    NOT_CONFIRMED("N")
}
