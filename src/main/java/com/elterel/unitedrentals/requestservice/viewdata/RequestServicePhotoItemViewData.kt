/*
 * Immutable pairing of a photo id with its Android Uri.
 */
package com.elterel.unitedrentals.requestservice.viewdata

import android.net.Uri

data class RequestServicePhotoItemViewData(
    val id: String,
    val uri: Uri
)
