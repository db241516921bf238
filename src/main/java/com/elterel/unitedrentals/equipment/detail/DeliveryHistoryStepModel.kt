/*
 * Holds the ordered list of steps shown as a delivery history, as the contract's step model.
 */
package com.elterel.unitedrentals.equipment.detail

import com.elterel.unitedrentals.core.presenters.orders.DeliveryHistoryContract
import com.elterel.unitedrentals.equipment.detail.customviews.Step

data class DeliveryHistoryStepModel(
    val steps: List<Step>
) : DeliveryHistoryContract.DeliveryHistoryStepModel
