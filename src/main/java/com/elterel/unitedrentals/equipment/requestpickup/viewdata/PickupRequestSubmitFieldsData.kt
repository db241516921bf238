/*
 * Holds the editable fields of the pickup-request form as Compose MutableState values, so a write
 * to any field lets the composables reading it update. The list of states, the Canadian flag and
 * the current validator set sit beside them, and the validators are replaced as a whole through
 * their own MutableState.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper

/**
 * states and isCanadian are plain vals, so unlike the other fields they stay fixed for the life of
 * an instance.
 */
data class PickupRequestSubmitFieldsData(
    val jobsite: MutableState<String>,
    val address1: MutableState<String>,
    val address2: MutableState<String>,
    val city: MutableState<String>,
    val state: MutableState<String>,
    val countryCode: MutableState<String>,
    val zip: MutableState<String>,
    val onSiteContact: MutableState<OnSiteContactPersonWrapper>,
    val equipmentLocation: MutableState<String>,
    val equipmentKeyLocation: MutableState<String>,
    val accessTimes: MutableState<String>,
    val instructions: MutableState<String>,
    val states: List<String>,
    val isCanadian: Boolean,
    val validators: MutableState<PickupRequestSubmitFieldsDataValidators>
)
