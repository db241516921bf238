/*
 * Five values a delivery's current status can take.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class CurrentDeliveryStatus { PROCESSING, ENROUTE, ARRIVED, DELIVERED, RESERVED }
