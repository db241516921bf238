/*
 * Defines a two-state success or failure outcome value.
 */
package com.elterel.unitedrentals.urshared.app.utils

enum class ResultValue {
    SUCCESS,
    FAILURE,
}
