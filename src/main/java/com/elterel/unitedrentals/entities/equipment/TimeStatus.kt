/*
 * Arrival timing relative to schedule; only DelayedArrival can trigger the warning icon.
 */
package com.elterel.unitedrentals.entities.equipment

enum class TimeStatus {
    OnTime, ArrivingEarly, DelayedArrival
}
