/*
 * States a download can be in, including an UNINITIALIZED value.
 */
package com.elterel.unitedrentals.data.shared

enum class DownloadStatus {
    PAUSED,
    PENDING,
    RUNNING,
    SUCCESSFUL,
    FAILED,
    ERROR,
    UNINITIALIZED,
}
