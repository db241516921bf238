/*
 * Holds everything the reservation details screen shows as one immutable value, which starts in
 * LOADING with empty texts, false flags and no PDF or error.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

/**
 * Dates, rates and names are kept as ready-to-show strings, and pdfData is separate from the
 * isPdfLoading flag.
 */
data class ReservationDetailsUiState(
    val screenState: ReservationDetailsScreenState = ReservationDetailsScreenState.LOADING,
    val reservationName: String = "",
    val reservationId: String = "",
    val reservationDuration: String = "",
    val reservationPurchaseOrder: String = "",
    val dailyRate: String = "",
    val weeklyRate: String = "",
    val monthlyRate: String = "",
    val reservationRequestedBy: String = "",
    val isEquipmentOnly: Boolean = false,
    val hasRatesPermission: Boolean = false,
    val canViewPdf: Boolean = false,
    val canEditPo: Boolean = false,
    val isPdfLoading: Boolean = false,
    val pdfData: ReservationPdfData? = null,
    val error: ReportableErrorViewData? = null,
)
