/*
 * Declares an empty serializable abstract base on SharedViewData, giving equipment header view
 * data one common type.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData

import kotlinx.serialization.Serializable

@Serializable
abstract class EquipmentHeaderViewData : SharedViewData() {

}
