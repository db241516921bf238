package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

/**
 * Exception for failures while saving ViewData.
 */
class ViewDataSaveException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
