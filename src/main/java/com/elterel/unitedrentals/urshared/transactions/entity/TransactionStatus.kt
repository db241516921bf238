/*
 * Enumerates eleven transaction statuses, each bundling a lowercase text key, a SharedThemeColor
 * and an optional SharedDateTimeFormat, so one constant supplies all three.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat

/**
 * datePattern is nullable: ON_RENT, PENDING_DUE, OVERDUE, RESERVED_FOR_BRANCH_PICKUP and
 * DELIVERY_EN_ROUTE carry null, so callers must handle a missing pattern.
 */
enum class TransactionStatus(
    val text: String,
    val statusColor: SharedThemeColor,
    val datePattern: SharedDateTimeFormat?
) {
    ON_RENT("on_rent", SharedThemeColor.blue, null),
    /**
     * Here, and for OVERDUE, SCHEDULED_FOR_PICKUP and PENDING_DELIVERY, the text key differs from
     * the constant name, so neither can be derived from the other.
     */
    PENDING_DUE("due_soon", SharedThemeColor.orange, null),
    OVERDUE("past_due", SharedThemeColor.red, null),
    SCHEDULED_FOR_PICKUP(
        "pickup_requested",
        SharedThemeColor.green,
        SharedDateTimeFormat.DATE_AND_TIME_BRANCH_TIME_ZONE
    ),
    RESERVED_FOR_DELIVERY("reserved_for_delivery", SharedThemeColor.blue, SharedDateTimeFormat.DATE_ONLY),
    RESERVED_FOR_BRANCH_PICKUP("reserved_for_branch_pickup", SharedThemeColor.blue, null),
    PENDING_DELIVERY("pending", SharedThemeColor.blue, SharedDateTimeFormat.DATE_ONLY),
    DELIVERY_EN_ROUTE("delivery_en_route", SharedThemeColor.blue, null),
    DELIVERY_ARRIVED("delivery_arrived", SharedThemeColor.blue, SharedDateTimeFormat.TIME_AND_DATE),
    DELIVERED("delivered", SharedThemeColor.green, SharedDateTimeFormat.TIME_AND_DATE),
    SERVICE_REQUESTED(
        "service_requested",
        SharedThemeColor.orange,
        SharedDateTimeFormat.DATE_AND_TIME_BRANCH_TIME_ZONE
    ),
}
