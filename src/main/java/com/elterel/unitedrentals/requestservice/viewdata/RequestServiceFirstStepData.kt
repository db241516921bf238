/*
 * Holds the first step's editable inputs as Compose snapshot state, so composables reading them
 * see changes.
 */
package com.elterel.unitedrentals.requestservice.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

data class RequestServiceFirstStepData(
    val issueItem: MutableState<RequestServiceIssueItem?>,
    var additionalInfo: MutableState<String>,
    val selectedPhotosData: SnapshotStateList<RequestServicePhotoItem>
)
