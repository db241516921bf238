/*
 * Receives form outcomes; onSuccess and onClose default to no-ops, so implementers must supply
 * only onError.
 */
package com.elterel.unitedrentals.helpcenter.presenters

interface MedalliaCallback {
    fun onSuccess() {}
    fun onClose() {}
    fun onError(message: String)
}
