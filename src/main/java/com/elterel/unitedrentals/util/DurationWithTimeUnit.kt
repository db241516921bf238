/*
 * An amount paired with its unit; @Immutable lets Compose treat it as stable.
 */
package com.elterel.unitedrentals.util

import androidx.compose.runtime.Immutable
import java.util.concurrent.TimeUnit

@Immutable
data class DurationWithTimeUnit(
    val value: Int,
    val timeUnit: TimeUnit
)
