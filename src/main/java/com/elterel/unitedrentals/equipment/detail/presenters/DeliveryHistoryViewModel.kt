/*
 * Holds the delivery-history screen state as Compose states for the equipment name and the step
 * list. Calling init with details fills both through the model factory. It also keeps the details
 * so that shareText can build the share summary later.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryDetails
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryStepModel
import com.elterel.unitedrentals.equipment.detail.EquipmentNameModel
import com.elterel.unitedrentals.equipment.detail.customviews.Step

class DeliveryHistoryViewModel(
    private val modelFactory: DeliveryHistoryModelFactory
) : ViewModel() {

    private var details: DeliveryHistoryDetails? = null

    val equipmentName: MutableState<String> = mutableStateOf("")
    val deliverySteps: MutableState<List<Step>> = mutableStateOf(emptyList())

    /**
     * A null argument is ignored, so any earlier name, steps and stored details stay as they were.
     */
    fun init(deliveryHistoryDetails: DeliveryHistoryDetails?) {
        if (deliveryHistoryDetails == null) {
            return
        }

        details = deliveryHistoryDetails
        setEquipmentName(deliveryHistoryDetails)
        setEquipmentSteps(deliveryHistoryDetails)
    }

    fun shareText(): String {
        details?.let {
            return modelFactory.createShareData(it)
        }
        // Before a successful init there are no stored details, so sharing returns an empty
        // string.
        return ""
    }

    private fun setEquipmentSteps(initDataModel: DeliveryHistoryDetails) {
        // The factory returns the contract type, and only a DeliveryHistoryStepModel updates the
        // state. Any other implementation leaves the previous steps in place.
        when (val stepModel = modelFactory.createDeliveryStepModel(initDataModel)) {
            is DeliveryHistoryStepModel -> deliverySteps.value = stepModel.steps
        }
    }

    private fun setEquipmentName(initDataModel: DeliveryHistoryDetails) {
        when (val nameModel = modelFactory.createEquipmentNameModel(initDataModel)) {
            is EquipmentNameModel -> equipmentName.value = nameModel.name
        }
    }
}
