/*
 * Mixes pickup parameter keys with two phrase values, PICKUP_TODAY and CHOOSE_FUTURE, whose
 * strings contain spaces.
 */
package com.elterel.unitedrentals.util.analytics

enum class RequestPickupParameter(val parameter: String) {
    MULTIPLE_ITEMS("multiple_items"),
    PICKUP_TIME("pickup_time"),
    QUANTITY_TO_PICKUP("quantity_to_pickup"),
    SELECTED("selected"),
    PICKUP_TODAY("Pick up today"),
    CHOOSE_FUTURE("Choose a future date and time"),
}
