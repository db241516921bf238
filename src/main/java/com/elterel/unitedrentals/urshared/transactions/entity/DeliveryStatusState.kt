/*
 * Inactive, active or complete states for a delivery status.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class DeliveryStatusState { INACTIVE, ACTIVE, COMPLETE }
