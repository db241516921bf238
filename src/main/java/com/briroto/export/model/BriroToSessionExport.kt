/*
 * Bundles one session with its exported requests, application logs and summary stats into a
 * serializable record.
 */
package com.briroto.export.model

import com.briroto.data.model.AppLog
import com.briroto.data.model.Session
import kotlinx.serialization.Serializable

/**
 * Only logs has a default, so it may be left out when building or decoding; the others are
 * required.
 */
@Serializable
data class BriroToSessionExport(
    val session: Session,
    val requests: List<BriroToRequestExport>,
    val logs: List<AppLog> = emptyList(),
    val stats: BriroToSessionStats
)
