/*
 * Pairs a TimeStatus with its LocalDateTime; a plain class, so equality is by reference.
 */
package com.elterel.unitedrentals.entities.equipment

import org.threeten.bp.LocalDateTime

class DeliveryTimeStatus(val timeStatus: TimeStatus, val dateTime: LocalDateTime)
