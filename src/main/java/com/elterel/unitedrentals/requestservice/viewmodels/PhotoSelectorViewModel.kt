/*
 * Manages up to six photos for a request, taken with the camera or picked from the gallery. Each
 * photo is stored twice under a shared random id: once in selectedPhotosData with a background
 * encoding job, once in selectedPhotos with its Uri for display, and adding and removing keep both
 * lists and addPhotoIsVisible in step. Encoding starts on the provided scope when a photo is added
 * and writes its result back only while that item is still held. Gallery access goes through
 * checkPermission, which can report a granted permission only after attachPermissionManager, and
 * failures are posted as one-off snackbar error events.
 */
package com.elterel.unitedrentals.requestservice.viewmodels

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.util.permission.PermissionManager
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.requestservice.textproviders.RequestServiceTextProvider
import com.elterel.unitedrentals.requestservice.viewdata.RequestServicePhotoItem
import com.elterel.unitedrentals.requestservice.viewdata.RequestServicePhotoItemViewData
import com.elterel.unitedrentals.util.CameraUtil
import java.util.UUID
import kotlinx.coroutines.launch

class PhotoSelectorViewModel(
    private val cameraUtil: CameraUtil,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val textProvider: RequestServiceTextProvider
) : ViewModel() {

    private var permissionManager: PermissionManager? = null

    val selectedPhotosData = mutableStateListOf<RequestServicePhotoItem>()
    val selectedPhotos = mutableStateListOf<RequestServicePhotoItemViewData>()
    val photoErrorEvent = SingleLiveEvent<ReportableErrorViewData>()
    val addPhotoIsVisible: MutableState<Boolean> = mutableStateOf(true)

    fun attachPermissionManager(permissionManager: PermissionManager) {
        this.permissionManager = permissionManager
    }

    fun handleTakePhotoClicked(): Uri? {
        return cameraUtil.createPhotoFile()
    }

    fun handlePhotoTaken(uri: Uri) {
        addPhotoUri(uri)
    }

    private fun addPhotoUri(uri: Uri): Boolean {
        // Example: with five photos held, a sixth is added, the size becomes 6 and the add button
        // is hidden; a seventh call returns false and changes nothing.
        if (selectedPhotosData.size < MAX_PHOTOS) {
            val photoId = UUID.randomUUID().toString()
            val photoItem = encodePhoto(photoId, uri)
            selectedPhotosData.add(photoItem)
            selectedPhotos.add(RequestServicePhotoItemViewData(photoId, uri))
            addPhotoIsVisible.value = selectedPhotosData.size < MAX_PHOTOS
            return true
        }

        return false
    }

    private fun removePhoto(id: String) {
        selectedPhotosData
            .find { it.id == id }
            ?.let {
                // Cancelling stops an encoding still in progress so it does not keep running for a
                // photo that is gone.
                it.job?.cancel()
                selectedPhotosData.remove(it)
            }

        selectedPhotos
            .find { it.id == id }
            ?.let { selectedPhotos.remove(it) }

        addPhotoIsVisible.value = selectedPhotosData.size < MAX_PHOTOS
    }

    fun handleChooseFromGalleryClicked(): String? {
        return checkPermission()
    }

    fun handlePhotosSelected(photos: List<Uri>) {
        try {
            photos.forEach {
                // Stops at the first rejected photo: with four held and three picked, two are
                // added and the rest dropped without an error.
                if (!addPhotoUri(it)) {
                    return
                }
            }
        } catch (t: Throwable) {
            photoErrorEvent.postValue(
                ReportableErrorViewData(
                    message = textProvider.getDefaultErrorMessage(),
                    isForSnackBar = true,
                    actionLabel = textProvider.getDismissMessage()
                )
            )
        }
    }

    fun handleRemovePhoto(id: String) {
        removePhoto(id)
    }

    private fun checkPermission(): String? {
        val permissionToRequest = getPermissionName()

        // Without an attached manager the permission is always reported as needed.
        permissionManager?.let {
            if (it.isPermissionGranted(permissionToRequest)) {
                return null
            }
        }

        return permissionToRequest
    }

    private fun getPermissionName(): String =
        when {
            // Checks run from the newest API level down, so each device gets the first permission
            // its level supports.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                Manifest.permission.READ_MEDIA_IMAGES
            }
            else -> {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
        }

    fun handlePermissionNotGranted() {
        photoErrorEvent.postValue(
            ReportableErrorViewData(
                message = textProvider.getNoPermissionToGalleryText(),
                isForSnackBar = true,
                actionLabel = textProvider.getDismissMessage()
            )
        )
    }

    fun onNoCamera() {
        photoErrorEvent.postValue(
            ReportableErrorViewData(
                message = textProvider.getNoCameraText(),
                isForSnackBar = true,
                actionLabel = textProvider.getDismissMessage()
            )
        )
    }

    fun onNoGallery() {
        photoErrorEvent.postValue(
            ReportableErrorViewData(
                message = textProvider.getDefaultErrorMessage(),
                isForSnackBar = true,
                actionLabel = textProvider.getDismissMessage()
            )
        )
    }

    private fun updatePhotoItem(id: String, encodedImageString: String) {
        // Does nothing if the photo was removed meanwhile or already carries an encoded string.
        selectedPhotosData
            .find { it.id == id && it.imageEncoded == null }
            ?.imageEncoded = encodedImageString
    }

    private fun encodePhoto(id: String, uri: Uri): RequestServicePhotoItem {
        // The item holds its encoding job from the start so removePhoto can cancel it; the encoded
        // result arrives later through updatePhotoItem.
        return RequestServicePhotoItem(
            id,
            null,
            null,
            coroutineScopeProvider.scope.launch {
                cameraUtil.encodePhotoFromUri(uri).let {
                    updatePhotoItem(id, it)
                }
            }
        )
    }

    companion object {
        const val MAX_PHOTOS = 6
    }
}
