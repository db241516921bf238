/*
 * Records one pending command: its batch, target equipment and SIM, start time in milliseconds,
 * and requested action.
 */
package com.elterel.unitedrentals.equipment.lighttower.stateprovider

import com.elterel.unitedrentals.urshared.telematics.entity.commands.BatchId

data class LightTowerLoadingStateData(val batchId: BatchId, val equipmentId: String, val simId: String, val startTime: Long, val action: LightTowerActionType)
