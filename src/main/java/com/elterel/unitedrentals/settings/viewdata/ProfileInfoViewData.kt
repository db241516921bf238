/*
 * Bundles a profile's display values, biometrics flags and user-action callbacks into one settings
 * tab value, so the UI renders the fields and calls the callbacks instead of acting itself.
 */
package com.elterel.unitedrentals.settings.viewdata

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.customviews.compose.SnackbarData

/**
 * snackbarMessage is a shared Compose MutableState; null means no message, and writing it updates
 * composables that read it.
 */
data class ProfileInfoViewData(
    val name: String,
    val personalPhone: String?,
    val workPhone: String?,
    val email: String,
    val noProfileErrorMessage: String?,
    val isBiometricsOn: Boolean,
    val isBiometricsVisible: Boolean,
    val onBiometricsClicked: (isOn: Boolean) -> Unit,
    val onSignOutClicked: () -> Unit,
    val onEditClicked: () -> Unit,
    val onDeleteProfileClicked: () -> Unit,
    val snackbarMessage: MutableState<SnackbarData.MessageSnackbarData?>,
) : SettingsTabViewData
