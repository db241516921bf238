/*
 * Receives the outcome of UrMedallia calls: success, or a mapped UrMedalliaError.
 */
package com.elterel.unitedrentals.helpcenter.presenters

interface UrMedalliaCallback {
    fun onSuccess()

    fun onError(error: UrMedalliaError)
}
