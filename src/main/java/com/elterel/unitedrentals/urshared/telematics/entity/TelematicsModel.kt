package com.elterel.unitedrentals.urshared.telematics.entity

class TelematicsModel(
    val telematics: Result<Telematics?>
) {
    /**
     * Exactly one callback runs. A success may still pass null to onSuppress, which is not the
     * same as a failure.
     */
    fun foldTelematicsData(
        onSuppress: (Telematics?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        telematics.fold(
            onSuccess = { foldData ->
                onSuppress(foldData)
            },
            onFailure = { throwable ->
                onError(throwable)
            })
    }
}
