/*
 * Groups the equipment detail screen's displayed values as separate Compose state holders, so each
 * can be written and observed on its own; every field starts as an empty string, false or zero.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The generated equals and copy work on the holder objects, so a copy shares the same MutableState
 * instances and a change through one is visible through the other.
 */
data class EquipmentDetailStates(
    val photoUrlState: MutableState<String> = mutableStateOf(""),
    val equipmentIdState: MutableState<String> = mutableStateOf(""),
    val titleState: MutableState<String> = mutableStateOf(""),
    val subtitleState: MutableState<Pair<String, String>> = mutableStateOf(Pair("", "")),
    val statusState: MutableState<Pair<String, Int>> = mutableStateOf(Pair("", 0)),
    val subStatusState: MutableState<Pair<String, String>> = mutableStateOf(Pair("", "")),
    val quantityOnPickupState: MutableState<String> = mutableStateOf(""),
    val quantityOnRentState: MutableState<String> = mutableStateOf(""),
    val jobsiteNameState: MutableState<String> = mutableStateOf(""),
    val deliveryStatusUnavailableState: MutableState<Boolean> = mutableStateOf(false),
    val gpsStatusState: MutableState<String> = mutableStateOf(""),
)
