package com.elterel.unitedrentals.urshared.eam.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.eam.entity.EamData
import com.elterel.unitedrentals.urshared.eam.service.EamService
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * UseCase that gets data for the EAM artifact.
 * This is used to return PINS and Pinned Equipment.
 */
class GetEamDataUseCase(
    private val eamService: EamService,
    private val permissionsService: PermissionsService
) {
    suspend fun execute(): Result<EamData> {
        /**
         * It must check for EAM Permission to determine if the user should be allowed to call the EAM service.
         * This means there is a possible Result.failure, in which the UI should handle.
         */
        if (!permissionsService.hasPermission(URPermission.Eam).getOrDefault(false)) {
            // A failed permission lookup counts as no permission, so the EAM service is not
            // called.
            return Result.failure(
                UrException(
                    ErrorType.NO_PERMISSION,
                    IllegalStateException("No EAM permission")
                )
            )
        }

        // Both requests start together and always hit the remote source; coroutineScope returns
        // only once both have finished.
        return coroutineScope {
            val pins = async { eamService.getPins(LoadMode.REMOTE) }
            val pinnedEquipment = async { eamService.getPinnedEquipment(LoadMode.REMOTE) }
            val pinsResult = pins.await()
            val pinnedEquipmentResult = pinnedEquipment.await()
            // If both calls fail, the pins error is returned and the pinned equipment error is
            // dropped.
            pinsResult.exceptionOrNull()?.let {
                return@coroutineScope Result.failure(it)
            }
            pinnedEquipmentResult.exceptionOrNull()?.let {
                return@coroutineScope Result.failure(it)
            }
            // Neither getOrThrow can throw here, since both failures returned above.
            val dashboardData = EamData(
                pins = pinsResult.getOrThrow(),
                pinnedEquipment = pinnedEquipmentResult.getOrThrow()
            )
            Result.success(dashboardData)
        }
    }
}
