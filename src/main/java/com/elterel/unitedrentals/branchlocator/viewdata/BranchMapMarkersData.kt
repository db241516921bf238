/*
 * Groups the Compose state a branch map screen observes (two snapshot marker lists, a loading
 * flag, the selected marker) with the callbacks it invokes for selection, directions and calls;
 * writes to these states trigger recomposition.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

import android.location.Location
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Holders are shared by reference, so copy() still points at the same lists and states.
 */
data class BranchMapMarkersData(
    val markers: SnapshotStateList<BranchMapMarkerItem>,
    val markersInBounds: SnapshotStateList<BranchMapMarkerItem>,
    val isLoading: MutableState<Boolean>,
    val onItemSelected: (source: BranchMapMarkerItem?, to: Location?) -> Unit,
    val selectedItem: MutableState<BranchMapMarkerItem?>,
    val onGetDirections: (source: BranchMapMarkerItem) -> Unit,
    val onCall: (source: BranchMapMarkerItem) -> Unit
)
