/*
 * Parcelable start data for the delivery history screen: the equipment name and id, plus its list
 * of status entries.
 */
package com.elterel.unitedrentals.equipment.detail

import android.os.Parcelable

import com.elterel.unitedrentals.core.presenters.orders.DeliveryHistoryContract

import kotlinx.parcelize.Parcelize

@Parcelize
data class DeliveryHistoryDetails(
    val equipmentName: String,
    val equipmentId: String,
    val statusParams: List<DeliveryHistoryDetailsParam>
) : Parcelable, DeliveryHistoryContract.InitDataModel
