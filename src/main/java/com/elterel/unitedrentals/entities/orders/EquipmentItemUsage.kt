/*
 * Pairs a date with a usage amount for one equipment item.
 */
package com.elterel.unitedrentals.entities.orders

import java.util.Date

data class EquipmentItemUsage(val date: Date, val usage: Double)
