/*
 * Holds the state for the first step of the service request form: the free-text additional info
 * and an emergency call-center phone loaded once from the region configuration when the view model
 * is created. It also decides whether the step's input may proceed.
 */
package com.elterel.unitedrentals.requestservice.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.requestservice.viewdata.EmergencyCallCenterPhone
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceFirstStepValidationData
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import kotlinx.coroutines.launch

class RequestServiceStep1ViewModel(
    private val regionConfigurationManager: RegionConfigurationManager,
) : ViewModel() {
    val additionalInfo = mutableStateOf("")
    val emergencyCallCenterPhone = mutableStateOf(EmergencyCallCenterPhone())

    /**
     * Until this coroutine completes, emergencyCallCenterPhone keeps the default
     * EmergencyCallCenterPhone().
     */
    init {
        viewModelScope.launch {
            val phoneNumbers = regionConfigurationManager.getSupportPhoneNumbers()
            emergencyCallCenterPhone.value = EmergencyCallCenterPhone(
                display = phoneNumbers.emergencyCallCenter,
                dialNumber = phoneNumbers.emergencyCallCenterTelURL,
            )
        }
    }

    /**
     * Requires a selected issue, and for issue code "OT" also requires non-empty additional info.
     * For example, "OT" with "" fails, while "OT" with " " passes because isEmpty does not trim.
     * The check reads data.additionalInfo, not this class's additionalInfo state.
     */
    fun onValidateFirstStep(data : RequestServiceFirstStepValidationData): Boolean =
        (data.issueItem != null &&
            !(data.issueItem.issueCode == "OT" && data.additionalInfo.isEmpty())
        )
}
