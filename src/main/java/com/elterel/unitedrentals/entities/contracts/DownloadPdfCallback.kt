/*
 * Receives a PDF download's outcome: the resulting File, or a Throwable.
 */
package com.elterel.unitedrentals.entities.contracts

import java.io.File

interface DownloadPdfCallback {

    fun onSuccess(file: File)
    fun onError(error: Throwable)
}
