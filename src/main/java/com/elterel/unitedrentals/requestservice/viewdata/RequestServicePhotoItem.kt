/*
 * Mutable photo entry holding an image source, an encoded image and an optional Job.
 */
package com.elterel.unitedrentals.requestservice.viewdata

import kotlinx.coroutines.Job

data class RequestServicePhotoItem(
    val id: String,
    var imageSource: String?,
    var imageEncoded: String?,
    var job: Job? = null
)
