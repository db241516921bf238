/*
 * Upper-case status strings with spaces, used as the code of most DeliveryStatusEntity entries so
 * both stay in step. They are not the lower-case inputs that
 * DeliveryStatusEntityFactoryImpl.create matches on, such as "enroute".
 */
package com.elterel.unitedrentals.entities.equipment

object DeliveryStatusCodes {

    const val ON_RENT = "ON RENT"

    const val DELIVERED = "DELIVERED"

    const val DELIVERY_ARRIVED = "DELIVERY ARRIVED"

    const val DELIVERY_EN_ROUTE = "DELIVERY EN ROUTE"

    const val PREPARING_FOR_DELIVERY = "PREPARING FOR DELIVERY"

    const val RESERVED_FOR_BRANCH_PICKUP = "RESERVED FOR BRANCH PICKUP"

    const val RESERVED_FOR_DELIVERY = "RESERVED FOR DELIVERY"

    const val PENDING_DELIVERY = "PENDING DELIVERY"

    const val DELIVERY_STATUS_UNAVAILABLE = "DELIVERY STATUS UNAVAILABLE"

    const val SERVICE_REQUESTED = "SERVICE REQUESTED"

    const val PENDING_DUE = "PENDING DUE"
}
