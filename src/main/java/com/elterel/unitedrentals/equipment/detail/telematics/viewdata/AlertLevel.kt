/*
 * Three severity levels; compareTo and ordinal follow declaration order, NONE lowest.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.viewdata

enum class AlertLevel {
  NONE,
  WARNING,
  CRITICAL
}
