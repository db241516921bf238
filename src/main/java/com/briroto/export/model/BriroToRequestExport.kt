/*
 * Bundles one captured request with its headers and bodies for serialization.
 */
package com.briroto.export.model

import com.briroto.data.model.NetworkRequest
import com.briroto.data.model.RequestBody
import com.briroto.data.model.RequestHeaders
import com.briroto.data.model.ResponseBody
import com.briroto.data.model.ResponseHeaders
import kotlinx.serialization.Serializable

/**
 * Every part but the request defaults to null, so an export can carry the request alone and add
 * the others as they exist.
 */
@Serializable
data class BriroToRequestExport(
    val request: NetworkRequest,
    val requestHeaders: RequestHeaders? = null,
    val requestBody: RequestBody? = null,
    val responseHeaders: ResponseHeaders? = null,
    val responseBody: ResponseBody? = null
)
