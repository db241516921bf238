/*
 * Fetches the alerts for one equipment item. The account id and the equipment id fixed in Params
 * when the use case is built are combined into AlertsParams, and the list the repository returns
 * is wrapped in an AlertsModel inside asResult.
 */
package com.elterel.unitedrentals.urshared.telematics.usecase

import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.telematics.repository.AlertsRepository

class GetTelematicsEquipmentAlertsUseCase(
  private val alertsRepository: AlertsRepository,
  private val accountRepository: AccountRepository,
  private val params: Params
) {

  data class Params(val equipmentId: String)

  suspend fun execute(): Result<AlertsModel> {
    return asResult {
      AlertsModel(
              alerts = alertsRepository.get(AlertsRepository.AlertsParams(accountId = accountRepository.getAccountId(), equipmentId = params.equipmentId)))
    }
  }
}
