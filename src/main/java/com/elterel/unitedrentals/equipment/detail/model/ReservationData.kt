/*
 * Outcome of loading one reservation, either its ReservationEntity or a UrException with view data
 * for reporting it, so a stream can carry failures as ordinary items.
 */
package com.elterel.unitedrentals.equipment.detail.model

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.reservations.ReservationEntity

sealed class ReservationData {
    data class Success(val entity: ReservationEntity): ReservationData()

    data class Error(val urException: UrException, val reportableErrorData: ReportableErrorViewData): ReservationData()
}
