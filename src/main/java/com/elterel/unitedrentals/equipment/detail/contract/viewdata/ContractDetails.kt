/*
 * Bundles contract info, equipment rates and a transaction id into one Parcelable value.
 * @Parcelize generates the parceling code, so each property type must itself be parcelable.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

import android.os.Parcelable

import com.elterel.unitedrentals.equipment.detail.contract.ContractInfo
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentRates

import kotlinx.parcelize.Parcelize

@Parcelize
data class ContractDetails (
    val contractInfo: ContractInfo,
    val equipmentRates: EquipmentRates,
    val transactionId: String

) : Parcelable
