/*
 * Parcelable delivery history entry: the current delivery status, plus an optional time and state
 * for this step. Either of those can be null, and LocalDateTime carries no time zone.
 */
package com.elterel.unitedrentals.equipment.detail

import android.os.Parcelable

import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatusState

import kotlinx.parcelize.Parcelize

import org.threeten.bp.LocalDateTime

@Parcelize
data class DeliveryHistoryDetailsParam(
    val deliveryStatus: CurrentDeliveryStatus,
    val historyLocalTime: LocalDateTime?,
    val historyStatus: DeliveryStatusState?
) : Parcelable
