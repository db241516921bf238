/*
 * Loads usages, telemetry and alerts for one piece of equipment at the same time and combines them
 * into one AllTelemetryModel. The account id is fetched first and is shared with all three
 * repository calls, together with the ids from Params. Each call gives back its own Result, so a
 * failed source can be kept inside the model instead of failing the whole load. Only a
 * session-expired error, or an exception thrown outside those results, makes execute return a
 * failure.
 */
package com.elterel.unitedrentals.urshared.telematics.usecase

import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.error.toUrException
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.entity.AllTelemetryModel
import com.elterel.unitedrentals.urshared.telematics.repository.AlertsRepository
import com.elterel.unitedrentals.urshared.telematics.repository.TelematicsRepository
import com.elterel.unitedrentals.urshared.telematics.repository.UsagesRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetAllTelemetryUseCase(
    private val telematicsRepository: TelematicsRepository,
    private val usagesRepository: UsagesRepository,
    private val alertsRepository: AlertsRepository,
    private val accountRepository: AccountRepository,
    private val params: Params
) {
    /**
     * Ids for one equipment request; alerts use only equipmentId, while usages and telemetry also
     * get transactionId and simId.
     */
    class Params(
        val equipmentId: String,
        val transactionId: String,
        val simId: String
    )

    suspend fun execute(): Result<AllTelemetryModel> {
        return try {
            // coroutineScope returns only after every async child has finished, and the inner
            // return hands its value straight out of execute.
            return coroutineScope {
                // Fetched once, before the parallel calls start, because all three need it; if
                // this throws, no request is started and the catch below returns a failure.
                val accountId = accountRepository.getAccountId()
                val usages = async {
                    asResult {
                        usagesRepository.get(
                            UsagesRepository.UsagesParams(
                                equipmentId = params.equipmentId,
                                transactionId = params.transactionId,
                                simId = params.simId,
                                accountId = accountId
                            )
                        )
                    }
                }
                val telemetry = async {
                    asResult {
                        telematicsRepository.get(
                            TelematicsRepository.TelematicsParams(
                                equipmentId = params.equipmentId,
                                transactionId = params.transactionId,
                                accountId = accountId,
                                simId = params.simId
                            )
                        )
                    }
                }
                val alerts = async {
                    asResult {
                        alertsRepository.get(
                            AlertsRepository.AlertsParams(
                                accountId,
                                params.equipmentId
                            )
                        )
                    }
                }
                // All three requests are already running, so the order of these awaits does not
                // change the total wait.
                val gpsUsages = usages.await()
                val telematics = telemetry.await()
                val alertsModel = alerts.await()
                // An expired session in any of the partial results fails the whole call
                gpsUsages.exceptionOrNull()?.takeIf { it.isSessionExpired() }?.let {
                    throw it
                }
                telematics.exceptionOrNull()?.takeIf { it.isSessionExpired() }?.let {
                    throw it
                }
                alertsModel.exceptionOrNull()?.takeIf { it.isSessionExpired() }?.let {
                    throw it
                }
                Result.success(
                    AllTelemetryModel(
                        gpsUsages = gpsUsages,
                        telematics = telematics,
                        alerts = alertsModel
                    )
                )
            }
        } catch (error: Exception) {
            // Every exception caught here, including a rethrown session-expired one, becomes a
            // failed Result via toUrException.
            Result.failure(error.toUrException())
        }
    }
}
