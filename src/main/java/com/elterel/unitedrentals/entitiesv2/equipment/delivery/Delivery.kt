/*
 * Holds the urWillDeliver flag and an optional DeliveryTracker for a delivery.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.delivery

import java.util.Optional

class Delivery(val urWillDeliver: Boolean, val deliveryTracker: Optional<DeliveryTracker>)
