package com.elterel.unitedrentals.urshared.telematics.entity

class TelematicsModel(
    val telematics: Result<Telematics?>
) {
    /**
     * Exactly one callback runs. A success may still pass null to onSuccess, which is not the
     * same as a failure.
     */
    fun foldTelematicsData(
        onSuccess: (Telematics?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        telematics.fold(
            onSuccess = { foldData ->
                onSuccess(foldData)
            },
            onFailure = { throwable ->
                onError(throwable)
            })
    }
}
