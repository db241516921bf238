/*
 * Groups what a photo selector needs: Compose-observable state for the selected photos and the
 * add-button flag, plus callbacks for each user or failure event.
 */
package com.elterel.unitedrentals.requestservice.viewdata

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Taking or picking photos reports Uri values, while onPhotoRemoved takes a String key.
 */
data class PhotoSelectorArguments(
    val selectedPhotos: SnapshotStateList<RequestServicePhotoItemViewData>,
    val getPhotoUri: () -> Uri?,
    val onPhotoTaken: (Uri) -> Unit,
    val onOpenGallery: () -> String?,
    val onPhotosSelected: (List<Uri>) -> Unit,
    val onPhotoRemoved: (String) -> Unit,
    val onPermissionNotGranted: () -> Unit,
    val isAddPhotoButtonEnabled: State<Boolean>,
    val onNoCamera: () -> Unit,
    val onNoGallery: () -> Unit,
)
