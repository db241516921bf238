/*
 * Exposes the expiration service through a Model: expireAll suspends until the service's own
 * expireAll returns, adding no logic of its own.
 */
package com.elterel.unitedrentals.main.presenters

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.urshared.expiration.service.ExpirationService

class ExpirationModel(
    schedulersProvider: SchedulersProvider,
    private val expirationService: ExpirationService
) : Model(schedulersProvider) {

    suspend fun expireAll() {
        expirationService.expireAll()
    }
}
