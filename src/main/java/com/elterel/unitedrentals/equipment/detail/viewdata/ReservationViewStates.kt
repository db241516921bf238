/*
 * Holds the Compose view state for a reservation screen as three variants: reservation details, a
 * delivery location and a branch location. Most fields are MutableState holders, so writing to
 * their value makes composables that read them recompose without replacing the object. Defaults
 * give a blank instance: empty strings, false flags, a hidden banner and null copy-share data. The
 * copy-share fields are plain vals, so changing them needs a new instance, for example through
 * copy.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult

/**
 * Being sealed, a when over these states can cover all three variants without an else branch.
 */
sealed class ReservationViewStates {

    /**
     * Until filled in, the verification label is null and the verify button is hidden.
     */
    data class Details(
        val title: MutableState<String> = mutableStateOf(""),
        val status: MutableState<String> = mutableStateOf(""),
        val subStatus: MutableState<String> = mutableStateOf(""),
        val transId: MutableState<String> = mutableStateOf(""),
        val transIdWithLineId: MutableState<String> = mutableStateOf(""),
        val duration: MutableState<String> = mutableStateOf(""),
        val catClass: MutableState<String> = mutableStateOf(""),
        val quantity: MutableState<String> = mutableStateOf(""),
        val photoUrl: MutableState<String> = mutableStateOf(""),
        val verificationBanner: MutableState<VerificationBannerUi> = mutableStateOf(VerificationBannerUi.Hidden),
        val verificationStatusLabel: MutableState<ReservationVerificationResult?> = mutableStateOf(null),
        val isVerifyButtonVisible: MutableState<Boolean> = mutableStateOf(false),
        val isUrEmployee: MutableState<Boolean> = mutableStateOf(false),
        val reservationStartDate: MutableState<String> = mutableStateOf(""),
        val copyShareReservationDetailsData: CopyShareData? = null,
        val copyShareEquipmentDetailsData: CopyShareData? = null
    ): ReservationViewStates()

    data class Delivery(
        val locationName: MutableState<String> = mutableStateOf(""),
        val address: MutableState<String> = mutableStateOf(""),
        val phoneNumber: MutableState<String> = mutableStateOf(""),
        val mapImage: MutableState<String> = mutableStateOf(""),
        val copyShareData: CopyShareData? = null
    ): ReservationViewStates()

    /**
     * Has the same fields as Delivery but is a separate type, so a when can tell the two apart.
     */
    data class Branch(
        val locationName: MutableState<String> = mutableStateOf(""),
        val address: MutableState<String> = mutableStateOf(""),
        val phoneNumber: MutableState<String> = mutableStateOf(""),
        val mapImage: MutableState<String> = mutableStateOf(""),
        val copyShareData: CopyShareData? = null
    ): ReservationViewStates()

}
