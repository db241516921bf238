/*
 * Derives lowercase status keys from delivery data for orders and rentables.
 */
@file:JvmName("RentableEntityStatusFactoryKt")

package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.util.defaultLocale

/**
 * A service request takes priority and returns the uppercase key unchanged. Otherwise delivery
 * data supplies the lowercase key, and status[0] is used only when there is no delivery data; that
 * lookup throws if status is empty.
 */
fun createOrderStatus(deliveryData: DeliveryData?, status: List<String>, hasServiceRequest: Boolean): String {
    return if (hasServiceRequest) {
        "SERVICE_REQUEST"
    } else deliveryData?.let { createDeliveryStatusText(it) }?.lowercase(defaultLocale) ?: status[0]
}

/**
 * The when is exhaustive over DeliveryStatusEntity, so each new status value needs a branch here.
 * Every result is lowercased, so ServiceRequested gives service_request, unlike the uppercase key
 * returned by createOrderStatus.
 */
fun createDeliveryStatusText(it: DeliveryData) = when (it.status) {
    DeliveryStatusEntity.ServiceRequested -> "SERVICE_REQUEST"
    DeliveryStatusEntity.OnRent -> "ON_RENT"
    DeliveryStatusEntity.Delivered -> "DELIVERED"
    DeliveryStatusEntity.DeliveryArrived -> "DELIVERY_ARRIVED"
    DeliveryStatusEntity.DeliveryEnRoute -> "DELIVERY_EN_ROUTE"
    DeliveryStatusEntity.PreparingForDelivery -> "PREPARING_FOR_DELIVERY"
    DeliveryStatusEntity.ReservedForBranchPickup -> "RESERVED_FOR_BRANCH_PICKUP"
    DeliveryStatusEntity.ReservedForDelivery -> "RESERVED_FOR_DELIVERY"
    DeliveryStatusEntity.PendingDelivery -> "PENDING_DELIVERY"
    DeliveryStatusEntity.PendingDue -> "PENDING_DUE"
    DeliveryStatusEntity.ScheduledForPickup -> "SCHEDULED_FOR_PICKUP"
    DeliveryStatusEntity.DeliveryStatusUnavailable -> "DELIVERY_STATUS_UNAVAILABLE"
}.lowercase(defaultLocale)
