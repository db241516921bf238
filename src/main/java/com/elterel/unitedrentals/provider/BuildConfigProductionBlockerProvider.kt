/*
 * Supplies a production-blocker flag provider whose check always reports the blocker as disabled.
 */
package com.elterel.unitedrentals.provider

import com.elterel.unitedrentals.data.http.ProductionBlockerFlagProvider

class BuildConfigProductionBlockerProvider : ProductionBlockerFlagProvider {
    override fun isBlockerEnabled(): Boolean = false
}
