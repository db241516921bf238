/*
 * Backs the confirmation screen shown after a rental extension. prepareConfirmationScreenData
 * stores the intent info, then publishes screen data on uiState from a coroutine once the model
 * returns the account name. onShareAction later reads that stored info to emit share text on
 * shareEvent, so it emits nothing until prepare has run with non-null info.
 */
package com.elterel.unitedrentals.equipment.extend.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.equipment.extend.ExtendEquipmentModel
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentIntentInfo
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentListItem
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentScreenData
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentShareData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ExtendEquipmentConfirmationViewModel(
    private val model: ExtendEquipmentModel,
    private val analytics: Analytics,
) : ViewModel() {

    private var extendConfirmationInfo: ExtendEquipmentIntentInfo? = null

    private val _uiState = MutableStateFlow<ExtendEquipmentScreenData.ConfirmationScreenData?>(null)
    val uiState: StateFlow<ExtendEquipmentScreenData.ConfirmationScreenData?> = _uiState.asStateFlow()

    /**
     * One buffered slot lets the non-suspending tryEmit succeed while a collector is busy. With no
     * collector the event is dropped, since nothing is replayed.
     */
    private val _shareEvent = MutableSharedFlow<ExtendEquipmentShareData>(extraBufferCapacity = 1)
    val shareEvent: SharedFlow<ExtendEquipmentShareData> = _shareEvent.asSharedFlow()

    fun prepareConfirmationScreenData(
        confirmationInfo: ExtendEquipmentIntentInfo?,
        onDone: () -> Unit,
        onShare: () -> Unit,
    ) {
        extendConfirmationInfo = confirmationInfo
        // Missing info falls back to empty strings and an empty list, so the screen still gets
        // data.
        val contractId: String = confirmationInfo?.contractId ?: ""
        val returnDate: String = confirmationInfo?.returnDate ?: ""
        // Keeps only ExtendEquipmentListItem entries and drops any other kind without error.
        val rentals = confirmationInfo?.rentals?.filterIsInstance<ExtendEquipmentListItem>() ?: emptyList()

        // uiState stays null until getAccountName returns. A repeated call launches another
        // coroutine whose result overwrites the state.
        viewModelScope.launch {
            _uiState.value = ExtendEquipmentScreenData.ConfirmationScreenData(
                contractId = contractId,
                returnDate = returnDate,
                accountName = getAccountName(confirmationInfo),
                rentals = rentals,
                onDone = onDone,
                onShare = onShare
            )
        }
    }

    private suspend fun getAccountName(confirmationInfo: ExtendEquipmentIntentInfo?): String {
        // A null info or accountId makes the model look up an empty id.
        val accountId = confirmationInfo?.accountId ?: ""
        return model.getAccountName(accountId)
    }

    fun logAnalyticsExtendConfirmed() {
        analytics.extendContract.confirmed()
    }

    fun onShareAction() {
        val equipmentName = StringBuilder()
        val equipmentNumber = StringBuilder()
        extendConfirmationInfo?.run {
            val contractId = contractId
            val returnDate = returnDate
            // Each rental adds a line break plus " - ", so rentals A and B give "\n - A\n - B".
            // Names and ids build in matching order.
            rentals.map { item -> item as ExtendEquipmentListItem }.forEach { rentalItem ->
                equipmentName.append("\n - ${rentalItem.name}")
                equipmentNumber.append("\n - ${rentalItem.equipmentItemId}")
            }
            _shareEvent.tryEmit(
                ExtendEquipmentShareData(
                    equipmentNames = equipmentName.toString(),
                    equipmentIds = equipmentNumber.toString(),
                    extendedDate = returnDate,
                    contractNumber = contractId,
                )
            )
        }
    }
}
