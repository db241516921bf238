/*
 * Whether a delivery arrives early, late or on time.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class DeliveryArrivalStatus { ARRIVING_EARLY, DELAYED_ARRIVAL, ON_TIME }
