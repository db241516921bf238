package com.elterel.unitedrentals.eam.viewdata

/**
 * Title and message of the error dialog shown after a PIN save or assignment that partly failed.
 */
data class ErrorDialogData(
    val title: String,
    val message: String,
)
