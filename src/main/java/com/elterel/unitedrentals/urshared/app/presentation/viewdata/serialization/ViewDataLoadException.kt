package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

// Exceptions
class ViewDataLoadException(message: String, cause: Throwable? = null) : Exception(message, cause)
