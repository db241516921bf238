/*
 * Delivery states, each pairing a code string with a display label.
 * DeliveryStatusEntityFactoryImpl.create produces six of them: five from lower-case statuses, plus
 * ReservedForBranchPickup when urWillDeliver is false.
 */
package com.elterel.unitedrentals.entities.equipment

enum class DeliveryStatusEntity(
    val code: String,
    val readableName: String
) {

    OnRent(DeliveryStatusCodes.ON_RENT, "On Rent"),
    Delivered(DeliveryStatusCodes.DELIVERED, "Delivered"),

    DeliveryArrived(DeliveryStatusCodes.DELIVERY_ARRIVED, "Arrived"),
    DeliveryEnRoute(DeliveryStatusCodes.DELIVERY_EN_ROUTE, "En route"),

    /**
     * The label "Processing" differs from the code text, so compare by entry or code, never by
     * label.
     */
    PreparingForDelivery(DeliveryStatusCodes.PREPARING_FOR_DELIVERY, "Processing"),

    ReservedForBranchPickup(DeliveryStatusCodes.RESERVED_FOR_BRANCH_PICKUP, "Reserved for branch pickup"),
    ReservedForDelivery(DeliveryStatusCodes.RESERVED_FOR_DELIVERY, "Reserved for delivery"),
    PendingDelivery(DeliveryStatusCodes.PENDING_DELIVERY, "Pending delivery"),

    PendingDue(DeliveryStatusCodes.PENDING_DUE, "Pending due"),

    /**
     * The only entry whose code is a lower-case snake-case literal rather than a
     * DeliveryStatusCodes constant.
     */
    ScheduledForPickup("scheduled_for_pickup", "Scheduled for pickup"),
    DeliveryStatusUnavailable(DeliveryStatusCodes.DELIVERY_STATUS_UNAVAILABLE, "Delivery Status Unavailable"),

    ServiceRequested(DeliveryStatusCodes.SERVICE_REQUESTED, "Service requested")
}
