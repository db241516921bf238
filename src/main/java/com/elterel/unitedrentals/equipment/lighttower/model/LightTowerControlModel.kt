/*
 * Loads rental transactions and telematics data, and sends light tower on/off commands, then polls
 * the command's batch status until a final result arrives. toggleLightTower sends the command,
 * records a loading state in the shared state provider, and passes the batch ID to the polling
 * loop. pollStatus re-enters the same loop from a saved loading state. The loop runs while a
 * shared flag stays set and the provider still reports that loading state as valid; stopPolling
 * clears the flag. Outcomes reach the caller only through the success and failure callbacks.
 */
package com.elterel.unitedrentals.equipment.lighttower.model

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.core.usecases.orders.OrderInteractor
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsDataLoadParams
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerActionType
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerControlStateProvider
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerLoadingStateData
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsModel
import com.elterel.unitedrentals.urshared.telematics.entity.commands.BatchId
import com.elterel.unitedrentals.urshared.telematics.entity.commands.CommandStatus
import com.elterel.unitedrentals.urshared.telematics.service.TelematicsService
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.delay

class LightTowerControlModel(
    schedulersProvider: SchedulersProvider,
    val rentalInteractor: OrderInteractor,
    private val telematicsService: TelematicsService,
    val lightTowerControlStateProvider: LightTowerControlStateProvider
) : Model(schedulersProvider) {

    /**
     * Shared by every polling loop of this instance. toggleLightTower and pollStatus set it back
     * to true, so a stopPolling call made before them has no lasting effect.
     */
    private var shouldContinuePolling = true

    fun stopPolling() {
        shouldContinuePolling = false
    }

    fun getRentalFromCache(transactionId: String): Observable<Transaction> =
        getRentalItem(transactionId, false)

    fun getFreshRental(transactionId: String): Observable<Transaction> =
        getRentalItem(transactionId, true)

    /**
     * With forceRefresh false the interactor may answer from its cache; with true it is asked for
     * fresh data. The stream is then passed through the base model's launchOnThreads.
     */
    private fun getRentalItem(
        transactionId: String, forceRefresh: Boolean
    ): Observable<Transaction> =
        rentalInteractor.getTransactionById(
            transactionId, forceRefresh
        ).launchOnThreads()

    suspend fun getTelematicsData(
        params: TelematicsDataLoadParams
    ): Result<TelematicsModel?> = telematicsService.getTelematics(
        params.equipmentId,
        params.transactionId,
        params.simId
    )

    suspend fun toggleLightTower(
        action: LightTowerActionType, transaction: Transaction?,
        onStatusReceived: suspend () -> Unit,
        onFailure: (Throwable?) -> Unit
    ) {
        shouldContinuePolling = true
        // If the transaction or any of these fields is missing, the value falls back to an empty
        // string, so the command is still sent rather than skipped.
        val simId = transaction?.additionalInfo?.simId.orEmpty()
        val deviceSource = transaction?.equipmentDetails?.deviceSource?.name.orEmpty()
        val result = when (action) {
            LightTowerActionType.ON -> telematicsService.turnOnLightTower(simId, deviceSource)
            LightTowerActionType.OFF -> telematicsService.turnOffLightTower(simId, deviceSource)
        }

        // The loading state is stored before polling starts because the loop's condition asks the
        // provider whether that state is valid on each pass.
        if (result.isSuccess) {
            val batchId = result.getOrThrow()
            lightTowerControlStateProvider.setLoadingState(
                batchId,
                transaction?.equipmentId.orEmpty(),
                transaction?.additionalInfo?.simId.orEmpty(),
                action
            )
            startPollingStatus(
                batchId,
                transaction?.equipmentId.orEmpty(),
                transaction?.additionalInfo?.simId.orEmpty(),
                onStatusReceived,
                onFailure
            )
        }
        // The exception is set only when the command call failed, so a successful command never
        // reaches onFailure here. Failures during polling are reported inside the loop instead.
        result.exceptionOrNull()?.let { onFailure(it) }
    }

    private suspend fun startPollingStatus(
        batchId: BatchId,
        equipmentId: String,
        simId: String,
        onStatusReceived: suspend () -> Unit,
        onFailure: (Throwable?) -> Unit
    ) {
        // Each pass makes one status request. Any status other than SUCCESS or FAILURE waits 5
        // seconds and then asks again.
        while (shouldContinuePolling &&
            lightTowerControlStateProvider.isLoadingStateValid(equipmentId, simId)
        ) {
            val result = telematicsService.getLightTowerStatus(batchId)
            when {
                result.isSuccess -> {
                    when (result.getOrThrow()) {
                        CommandStatus.SUCCESS -> {
                            onStatusReceived()
                            return
                        }

                        CommandStatus.FAILURE -> {
                            onFailure(IllegalStateException("Failed to fetch light status"))
                            return
                        }

                        else -> {}
                    }
                }

                // A NO_INTERNET error falls through to the 5-second delay, so polling continues
                // while offline. Any other UrException ends the loop.
                result.exceptionOrNull() is UrException -> {
                    // Do nothing if there's no internet here
                    val error = result.exceptionOrNull() as UrException
                    if (error.errorType != ErrorType.NO_INTERNET) {
                        onFailure(result.exceptionOrNull() as UrException)
                        return
                    }
                }

                else -> {
                    onFailure(result.exceptionOrNull())
                    return
                }
            }
            delay(5000L)
        }
        // This is reached when the loop ends without a final status. If the flag is still set, the
        // provider has stopped reporting the loading state as valid, and this is reported as a
        // failure. After stopPolling, nothing is reported.
        if (shouldContinuePolling) {
            onFailure(IllegalStateException("Failed to fetch light status"))
        }
    }

    suspend fun pollStatus(
        loadingStateData: LightTowerLoadingStateData,
        onStatusReceived: suspend () -> Unit,
        onFailure: (Throwable?) -> Unit
    ) {
        // Resets the flag so that an instance whose polling was stopped can resume polling a
        // command saved earlier.
        shouldContinuePolling = true
        startPollingStatus(
            loadingStateData.batchId,
            loadingStateData.equipmentId,
            loadingStateData.simId,
            onStatusReceived,
            onFailure
        )
    }
}
