/*
 * Returns the cart URL by passing the call straight to the URL factory, adding no logic of its
 * own.
 */
package com.elterel.unitedrentals.urshared.ors.repository

import com.elterel.unitedrentals.urshared.ors.data.datasource.OrsUrlFactory
import com.elterel.unitedrentals.urshared.ors.entity.OrsResult

class OrsCartRepository(private val orsUrlFactory: OrsUrlFactory) {

    suspend fun getCart(): OrsResult.Url {
        return orsUrlFactory.getCartUrl()
    }
}
