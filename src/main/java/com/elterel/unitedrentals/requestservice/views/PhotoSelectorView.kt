/*
 * Renders the "add photos" header row of a service request, a grid of the photos already chosen,
 * and a dialog that offers camera capture or gallery selection. PhotoSelectorView owns the
 * dialog's visibility flag. It sends every outcome back through callbacks in
 * PhotoSelectorArguments: picked URIs, a taken photo, a refused permission, or a missing camera or
 * gallery app. It never edits the photo list itself. SelectedPhotosView reads the shared
 * SnapshotStateList, so additions or removals made by those callbacks recompose the grid. Each
 * PhotoListItemView reports removal by the item's id, and AttachPhotoDialog closes itself by
 * clearing the same MutableState it was given.
 */
package com.elterel.unitedrentals.requestservice.views

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.views.components.CustomDialog
import com.elterel.unitedrentals.requestservice.viewdata.PhotoSelectorArguments
import com.elterel.unitedrentals.requestservice.viewdata.RequestServicePhotoItemViewData
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import java.util.Locale

// Content shown by the photo selector's AnimatedVisibility: the "add photo" icon.
internal val addPhotoIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
    Image(painter = painterResource(id = R.drawable.ic_add), contentDescription = "Select photo", modifier = Modifier.padding(top = spacing.nano, end = spacing.`default`))
}

/**
 * showDialog starts false and only the header click sets it true. The MutableState itself, not its
 * value, goes to AttachPhotoDialog so the dialog can close itself.
 */
@Composable
fun PhotoSelectorView(
    arguments: PhotoSelectorArguments,
    onDialogOpened: () -> Unit,
) {
    val buttonTitle = stringResource(R.string.service_request_step1_add_photos)

    // remember keeps the list captured at first composition, so a different list instance passed
    // on a later recomposition is not picked up. Changes made to the captured SnapshotStateList
    // still recompose the grid.
    val photos = remember {
        arguments.selectedPhotos
    }

    val showDialog = remember { mutableStateOf(false) }

    // While showDialog is false this call composes nothing, so none of the dialog's launchers or
    // state exist.
    AttachPhotoDialog(
        isVisible = showDialog,
        onSelectFromGallery = arguments.onOpenGallery,
        onSelectPhotos = { uris ->
            arguments.onPhotosSelected(uris)
        },
        onNoPermissionGranted = arguments.onPermissionNotGranted,
        onTakePhoto = arguments.getPhotoUri,
        onPhotoTaken = { uri ->
            arguments.onPhotoTaken(uri)
        },
        onNoCamera = arguments.onNoCamera,
        onNoGallery = arguments.onNoGallery,
    )

    Column {
        Row(
            Modifier
                .padding(vertical = spacing.default)
                .fillMaxWidth()
                .clickable(enabled = arguments.isAddPhotoButtonEnabled.value) {
                    showDialog.value = true
                    // Runs in the same click, after the flag is set, so the dialog opens on the
                    // next recomposition whatever this callback does.
                    onDialogOpened()
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            UrText(
                text = buttonTitle.uppercase(Locale.ROOT),
                modifier = Modifier.padding(
                    horizontal = spacing.default
                ),
                style = themeTypo.bodyMedium,
                fontWeight = FontWeight.Medium,
                color = themeColor.primary,
            )
            // The weighted spacer takes all leftover width, pushing the plus icon to the row's
            // right end.
            Spacer(Modifier.weight(1f))
            AnimatedVisibility(visible = arguments.isAddPhotoButtonEnabled.value) {
                Icon(
                    Icons.Filled.Add,
                    contentDescription = "Add",
                    tint = themeColor.primary,
                    modifier = Modifier.padding(top = spacing.micro)
                )
            }
        }

        UrHorizontalDivider(
            modifier = Modifier
                .padding(start = spacing.default),
            widthFraction = 1f
        )

        SelectedPhotosView(photos, arguments.onPhotoRemoved)
    }
}

@Composable
private fun SelectedPhotosView(
    selectedImageUris: SnapshotStateList<RequestServicePhotoItemViewData>,
    onPhotoRemoved: (String) -> Unit,
) {
    // Height is fixed by row count to match the three-column grid. For example, 0 photos gives
    // 36dp, 2 photos give 36 + 110 = 146dp, and 5 photos give 36 + 220 = 256dp. Seven or more
    // photos also give 256dp, so any further rows fall inside that fixed height.
    val baseHeight = 36
    val itemHeight = 110
    val photoViewSize = (
        if (selectedImageUris.size == 0) {
            // No photos, just show the helper text.
            baseHeight
        } else if (selectedImageUris.size <= 3) {
            // One line of photos
            baseHeight + (itemHeight)
        } else {
            // 2 lines of photos, maximum
            baseHeight + (2 * itemHeight)
        }
    ).dp

    Column(
        modifier = Modifier
            .height(photoViewSize)
            .fillMaxWidth()
            .padding(horizontal = spacing.default, vertical = spacing.small),
    ) {
        UrText(
            text = stringResource(R.string.service_request_step1_photos_allowed),
            style = themeTypo.labelMedium.copy(color = themeColor.outline)
        )
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .padding(vertical = spacing.small)
        ) {
            // The index is unused; removal is keyed by item.id rather than by position or URI.
            itemsIndexed(selectedImageUris) { _, item ->
                PhotoListItemView(item.uri) {
                    onPhotoRemoved(item.id)
                }
            }
        }
    }
}

/**
 * Overlaps a remove badge on the photo's top-right corner. The Box is 104dp square. The image row
 * is 100dp wide and bottom-aligned, and its image is inset 4dp at top and end. The badge row spans
 * the full 104dp and is top/end aligned, so the badge sits in the freed corner.
 */
@Composable
internal fun PhotoListItemView(
    imageUri: Uri?,
    onRemove: () -> Unit,
) {
    val imageVerticalPadding = 4.dp
    val imageSize = 100.dp
    Box(modifier = Modifier
        .padding(top = spacing.small, end = spacing.small)
        .size(imageSize + imageVerticalPadding)) {
        Row(modifier = Modifier
            .width(imageSize),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start) {
            UrAsyncImage(
                model = imageUri,
                contentDescription = null,
                modifier = Modifier
                    .size(imageSize)
                    .padding(top = imageVerticalPadding, end = imageVerticalPadding),
                contentScale = ContentScale.Crop,
            )
        }
        Row(modifier = Modifier
            .width(imageSize + imageVerticalPadding),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End) {
            Image(painterResource(id = R.drawable.ic_remove),
                "Unselect photo",
                modifier = Modifier
                    .clickable {
                        onRemove()
                    })
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun AttachPhotoDialog(
    isVisible: MutableState<Boolean>,
    onSelectFromGallery: () -> String?,
    onSelectPhotos: (selectedUris: List<Uri>) -> Unit,
    onNoPermissionGranted: () -> Unit,
    onTakePhoto: () -> Uri?,
    onPhotoTaken: (Uri) -> Unit,
    onNoCamera: () -> Unit,
    onNoGallery: () -> Unit,
) {
    // All state below is remembered only inside this branch. Closing the dialog discards it, so
    // photoUri starts as null each time the dialog reopens.
    if (isVisible.value) {
        val permissionState = rememberPermissionState(
            android.Manifest.permission.CAMERA
        )
        // The picker returns an empty list when the user backs out. That list is still forwarded
        // to onSelectPhotos before the dialog closes.
        val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.GetMultipleContents()) { uris ->
            onSelectPhotos(uris)

            // Hide the dialog once the selection is complete.
            isVisible.value = false
        }
        // Holds the destination URI between launching the camera and getting its result, because
        // the TakePicture result only carries a success flag.
        val photoUri = remember {
            mutableStateOf<Uri?>(null)
        }
        val takePhotoIntent = rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture()) { success ->
            if (success && photoUri.value != null) {
                onPhotoTaken(photoUri.value!!)
            }
            isVisible.value = false
        }
        // Used only by the gallery path, with the permission name returned by onSelectFromGallery.
        // A grant opens the picker, whose own result callback later closes the dialog. A denial is
        // reported and closes the dialog at once.
        val permissionLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { grantedPermission ->
            if (grantedPermission) {
                try {
                    launcher.launch("image/*")
                } catch (e: ActivityNotFoundException) {
                    onNoGallery()
                } catch (e: Throwable) {
                    // Any other launch failure is ignored.
                }
            } else {
                onNoPermissionGranted()
                isVisible.value = false
            }
        }
        // Dismissing the CustomDialog clears the flag, which removes this whole branch from
        // composition.
        CustomDialog(onDismiss = { isVisible.value = false }) {
            Card(shape = RoundedCornerShape(4.dp), elevation = CardDefaults.cardElevation(24.dp)) {
                Column(
                    modifier = Modifier
                        .background(
                            themeColor.surface
                        )
                        .fillMaxWidth()
                        .padding(
                            start = spacing.small,
                            top = spacing.default,
                            end = spacing.small,
                            bottom = spacing.small
                        ),
                ) {
                    UrText(
                        text = stringResource(R.string.attach_photo),
                        modifier = Modifier
                            .padding(all = spacing.default),
                        style = themeTypo.headlineSmall.bolded(),
                        color = themeColor.onSurface
                    )
                    UrText(
                        text = stringResource(R.string.take_photo),
                        modifier = Modifier
                            .padding(all = spacing.default)
                            .clickable {
                                // The camera permission is checked at tap time. If it is missing,
                                // the system request is launched with no follow-up callback, so
                                // after granting the user has to tap "take photo" again.
                                if (permissionState.status.isGranted) {
                                    // onTakePhoto supplies the URI the camera app writes into. If
                                    // it returns null, no launch happens and the dialog stays
                                    // open.
                                    photoUri.value = onTakePhoto()
                                    try {
                                        photoUri.value?.let { takePhotoIntent.launch(it) }
                                    } catch (e: ActivityNotFoundException) {
                                        // No activity can handle the capture intent, so this is
                                        // reported and the dialog closes. Any other launch failure
                                        // only closes the dialog.
                                        onNoCamera()
                                        isVisible.value = false
                                    } catch (e: Throwable) {
                                        isVisible.value = false
                                    }
                                } else {
                                    permissionState.launchPermissionRequest()
                                }
                            },
                        style = themeTypo.bodyMedium,
                        color = themeColor.onSurface
                    )
                    UrText(
                        text = stringResource(R.string.choose_from_gallery),
                        modifier = Modifier
                            .padding(all = spacing.default)
                            .clickable {
                                onSelectFromGallery()?.let {
                                    permissionLauncher.launch(it)
                                } ?: run {
                                    try {
                                        launcher.launch("image/*")
                                    } catch (e: ActivityNotFoundException) {
                                        onNoGallery()
                                        isVisible.value = false
                                    } catch (e: Throwable) {
                                        isVisible.value = false
                                    }
                                }
                            },
                        style = themeTypo.bodyMedium,
                        color = themeColor.onSurface
                    )
                    UrText(
                        text = stringResource(R.string.cancel),
                        modifier = Modifier
                            .padding(all = spacing.default)
                            .clickable {
                                // Cancel only clears the flag; no callback is invoked.
                                isVisible.value = false
                            },
                        style = themeTypo.bodyMedium,
                        color = themeColor.onSurface
                    )
                }
            }
        }
    }
}
