package com.elterel.unitedrentals.settings.views

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.settings.viewdata.ContextMenuData
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData

// Preview for the developer options screen. It builds sample state, live data and
// no-op callbacks, then passes them to DeveloperOptionsView.
@Composable
fun DeveloperOptionsViewPreview() {
    // Arguments are positional, so each value must match the DeveloperOptionsViewData constructor
    // order. Adding or reordering a parameter there shifts every later value here. The remember
    // calls keep the sample state and snackbar host across recompositions, so they must stay
    // inside this composable.
    DeveloperOptionsView(
        DeveloperOptionsViewData(
            {},
            {},
            {},
            {},
            {},
            "device token",
            MutableLiveData("firebase instance id"),
            MutableLiveData("firebase secret id"),
            MutableLiveData(""),
            MutableLiveData(""),
            true,
            {},
            {},
            {},
            {},
            {},
            {},
            MutableLiveData("remote config data"),
            {},
            false,
            {},
            false,
            {},
            false,
            {},
            remember { mutableStateOf(0) },
            {},
            remember { mutableStateOf(true) },
            {},
            {},
            {},
            remember { mutableStateListOf() },
            {},
            MutableLiveData(null),
            ContextMenuData({}, {}),
            "project name",
            "airship channel id",
            "airship environment",
            false,
            {},
            {},
            { true },
            remember { mutableStateOf(true) },
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            remember { mutableStateOf(false) },
            {},
            {},
            {},
        ),
        remember { SnackbarHostState() }
    )
}

/**
 * The list keeps this order, so 0 comes after 15 rather than first.
 */
private val DIGITAL_KEYS_DEVICE_COUNT_OPTIONS = listOf(5, 10, 15, 0)
